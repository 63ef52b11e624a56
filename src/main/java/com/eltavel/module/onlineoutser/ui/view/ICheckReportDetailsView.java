/*
 * A view that receives one check report's detail once it has loaded.
 */
package com.eltavel.module.onlineoutser.ui.view;

import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity;

/**
 * A screen that shows a check (exam) report's detail.
 */
public interface ICheckReportDetailsView {
    void showCheckReportDetails(CheckReportSubResEntity checkReportSubResEntity);
}
