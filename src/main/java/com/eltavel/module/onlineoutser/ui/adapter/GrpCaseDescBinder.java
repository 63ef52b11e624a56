/*
 * Renders a case-description card titled with the patient's name. The consultation purpose is
 * added on a new line only when present.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.binder.GrpCasedescMsg;

/** The chat card of GrpCasedescMsg. */
public class GrpCaseDescBinder extends CardBinder<GrpCasedescMsg> {

    @Override
    protected String title(GrpCasedescMsg item) {
        return "病例描述：" + orEmpty(item.getPatientName());
    }

    @Override
    protected String content(GrpCasedescMsg item) {
        // A null purpose adds nothing; an empty one still adds the label line.
        return orEmpty(item.getDescription()) + (item.getPurpose() == null ? "" : "\n会诊目的：" + item.getPurpose());
    }
}
