/*
 * The view callbacks of the order list: pages of orders, the no-data state, and hospital search
 * results, plus the progress handling of IBaseProgressView.
 */
package com.eltavel.module.onlineoutser.ui.view;

import com.eltavel.module.onlineoutser.data.res.FuzzyQueryOrgansEntity;
import com.eltavel.module.onlineoutser.data.res.ListBean;
import com.soldenia.common.base.mvp.IBaseProgressView;

import java.util.List;

/**
 * The doctor's consultation / follow-up order list: a page of orders, no orders, and the
 * hospitals found for a name.
 */
public interface ReferOrderView extends IBaseProgressView {
    void showNetinList(List<ListBean> list);

    /**
     * Called instead of showNetinList when there are no orders to show.
     */
    void noDatas();

    void showHosList(List<FuzzyQueryOrgansEntity> hospitals);
}
