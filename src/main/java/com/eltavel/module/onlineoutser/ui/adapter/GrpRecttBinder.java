/*
 * Renders a group chat card with a doctor's name as the title and the message text as the content.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.binder.GrpRecttMsg;

/** The chat card of GrpRecttMsg. */
public class GrpRecttBinder extends CardBinder<GrpRecttMsg> {

    @Override
    protected String title(GrpRecttMsg item) {
        return orEmpty(item.getDoctorName());
    }

    @Override
    protected String content(GrpRecttMsg item) {
        return orEmpty(item.getText());
    }
}
