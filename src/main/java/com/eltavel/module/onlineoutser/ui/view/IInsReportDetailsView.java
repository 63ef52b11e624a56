/*
 * A view that receives one inspection report's detail once it has loaded.
 */
package com.eltavel.module.onlineoutser.ui.view;

import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity;

/**
 * A screen that shows an inspection (lab) report's detail.
 */
public interface IInsReportDetailsView {
    void showReportDetails(InspectionReportSubResEntity insReportSubResEntity);
}
