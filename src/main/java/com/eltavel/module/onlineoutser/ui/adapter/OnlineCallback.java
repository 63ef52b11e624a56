/*
 * The chat screen implements this interface so its cards can reach the order's case, its admission
 * id and the chat peer, and can start a team referral.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.data.CaseRes;

/** The chat's host: the order's case, its admission id, the chat's peer, and the team referral it starts. */
public interface OnlineCallback {
    /**
     * CaseViewBinder uses this and treats a null case as nothing to open.
     */
    CaseRes getCaseRes();

    String getAdmId();

    /** The IM account the chat talks to (the patient's, or the team's group). */
    String getPatImAccount();

    void onClickTeamReferral();
}
