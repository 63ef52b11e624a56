/*
 * Renders a contracted-doctor card with the doctor's name and, when set, the team name in
 * full-width brackets.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.PatientDoctorCardBindData;

/** The chat card of PatientDoctorCardBindData. */
public class PatientDoctorCard extends CardBinder<PatientDoctorCardBindData> {

    @Override
    protected String title(PatientDoctorCardBindData item) {
        return "签约医生";
    }

    @Override
    protected String content(PatientDoctorCardBindData item) {
        // A null team name drops the brackets entirely; an empty one shows them empty.
        return orEmpty(item.getDoctorName()) + (item.getTeamName() == null ? "" : "（" + item.getTeamName() + "）");
    }
}
