/*
 * Renders a treatment-opinion card with the opinion text, followed by the doctor's name on its own
 * line when that is set.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.MedOpins;

/** The chat card of MedOpins. */
public class MedOpinsAdapterBinder extends CardBinder<MedOpins> {

    @Override
    protected String title(MedOpins item) {
        return "诊疗意见";
    }

    @Override
    protected String content(MedOpins item) {
        // A null doctor name omits the line and its line break.
        return orEmpty(item.getOpinion()) + (item.getDoctorName() == null ? "" : "\n" + item.getDoctorName());
    }
}
