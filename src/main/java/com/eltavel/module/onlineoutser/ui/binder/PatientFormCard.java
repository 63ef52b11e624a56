/*
 * Renders a card asking the patient to fill in a form, showing only the form's name under a fixed
 * title.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.PatientFormBindData;

/** The chat card of PatientFormBindData. */
public class PatientFormCard extends CardBinder<PatientFormBindData> {

    @Override
    protected String title(PatientFormBindData item) {
        return "请填写表单";
    }

    @Override
    protected String content(PatientFormBindData item) {
        return orEmpty(item.getFormName());
    }
}
