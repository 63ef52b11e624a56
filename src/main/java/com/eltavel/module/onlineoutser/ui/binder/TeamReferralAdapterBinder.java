/*
 * Renders a team-referral card showing the referring and receiving doctors joined by an arrow,
 * with the reason on a new line.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.TeamReferralProps;

/** The chat card of TeamReferralProps. */
public class TeamReferralAdapterBinder extends CardBinder<TeamReferralProps> {

    @Override
    protected String title(TeamReferralProps item) {
        return "团队转诊";
    }

    @Override
    protected String content(TeamReferralProps item) {
        // A null reason drops its line; missing names leave blanks around the arrow.
        return orEmpty(item.getFromDoctorName()) + " → " + orEmpty(item.getToDoctorName()) + (item.getReason() == null ? "" : "\n" + item.getReason());
    }
}
