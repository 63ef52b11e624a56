/*
 * Renders a doctor's tip card with a fixed title and the tip text, which is empty when missing.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.DoctorTipsBindData;

/** The chat card of DoctorTipsBindData. */
public class DoctorTipsForPatientCard extends CardBinder<DoctorTipsBindData> {

    @Override
    protected String title(DoctorTipsBindData item) {
        return "医生提示";
    }

    @Override
    protected String content(DoctorTipsBindData item) {
        return orEmpty(item.getText());
    }
}
