/*
 * Renders a medical-record card with the chief complaint and diagnosis. A tap opens the record
 * detail using the host's order and case, not the tapped item.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import android.view.View;

import com.eltavel.module.onlineoutser.data.CaseRes;
import com.eltavel.module.onlineoutser.data.MedicalRecord;
import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.news.detail.MedicalRecordDetailActivity;

/** The chat card of the order's medical record; a tap opens the record of the host's order. */
public class CaseViewBinder extends CardBinder<MedicalRecord> {
    /**
     * The host supplies the case and admission id, and may be null.
     */
    private final OnlineCallback callback;

    public CaseViewBinder(OnlineCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String title(MedicalRecord item) {
        return "病历";
    }

    @Override
    protected String content(MedicalRecord item) {
        return "主诉：" + orEmpty(item.getMainSuit()) + "\n诊断：" + orEmpty(item.getDiagnosis());
    }

    @Override
    protected void onClick(View view, MedicalRecord item) {
        // Without a host, a case or its patient info, the tap does nothing.
        if (callback == null || callback.getCaseRes() == null || callback.getCaseRes().getPatientInfo() == null) return;
        CaseRes res = callback.getCaseRes();
        // String.valueOf turns a null field into the text "null". Gender 1 maps to "男" and any
        // other value to "女".
        MedicalRecordDetailActivity.start(view.getContext(), callback.getAdmId(), MedicalRecordDetailActivity.TYPE_RECORD,
                String.valueOf(res.getDeptName()), String.valueOf(res.getAdmTime()),
                String.valueOf(res.getPatientInfo().getPatientName()), String.valueOf(res.getPatientInfo().getAge()),
                res.getPatientInfo().getGender() == 1 ? "男" : "女");
    }
}
