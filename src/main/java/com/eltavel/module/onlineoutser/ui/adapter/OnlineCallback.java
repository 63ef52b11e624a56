package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.data.CaseRes;

/** The chat's host: the order's case, its admission id, and the team referral it starts. */
public interface OnlineCallback {
    CaseRes getCaseRes();

    String getAdmId();

    void onClickTeamReferral();
}
