/*
 * Renders a recommendation card showing a doctor or a service and its price.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.RecommendDoctorsBindData;

/** The chat card of RecommendDoctorsBindData. */
public class RecommendDoctorServerBinder extends CardBinder<RecommendDoctorsBindData> {

    @Override
    protected String title(RecommendDoctorsBindData item) {
        return "为您推荐";
    }

    @Override
    protected String content(RecommendDoctorsBindData item) {
        // The doctor's name wins over the service name. A price of 20 appends "  ¥20", and a null
        // price appends nothing.
        return orEmpty(item.getDoctorName() != null ? item.getDoctorName() : item.getServiceName()) + (item.getPrice() == null ? "" : "  ¥" + item.getPrice());
    }
}
