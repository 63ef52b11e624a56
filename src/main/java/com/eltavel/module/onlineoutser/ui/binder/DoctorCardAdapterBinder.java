/*
 * Renders a doctor card: name and title on the first line, hospital and department as the content.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.DoctorCardProps;

/** The chat card of DoctorCardProps. */
public class DoctorCardAdapterBinder extends CardBinder<DoctorCardProps> {

    @Override
    protected String title(DoctorCardProps item) {
        // A missing part leaves a blank where it would be, so the separating space stays.
        return orEmpty(item.getDoctorName()) + " " + orEmpty(item.getTitle());
    }

    @Override
    protected String content(DoctorCardProps item) {
        return orEmpty(item.getHospitalName()) + " " + orEmpty(item.getDeptName());
    }
}
