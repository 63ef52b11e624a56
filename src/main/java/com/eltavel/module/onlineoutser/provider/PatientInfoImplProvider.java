/*
 * Answers a request for the current patient with a JSON string. The string is built from the first
 * open activity that implements OnlineCallback and already holds a case. The chat supplies its
 * admission id and IM account, and the case supplies order and patient fields. These go into a
 * PatientInfoEntity, the nested PatientInfo refines them, and Gson serialises the result. No state
 * is kept; each call walks the live activity list again.
 */
package com.eltavel.module.onlineoutser.provider;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.eltavel.module.onlineoutser.data.CaseRes;
import com.eltavel.module.onlineoutser.data.PatientInfo;
import com.eltavel.module.onlineoutser.db.entity.PatientInfoEntity;
import com.eltavel.module.onlineoutser.ui.adapter.OnlineCallback;
import com.soldenia.common.byh.service.PatientInfoProvider;

/**
 * The patient of the consultation that is open (route OnlineConsultationRouter.PATIENT_INFO_PROVIDER),
 * for the prescription and record screens opened from its chat: the topmost open chat page whose
 * case has come hands over its admission, order and patient, as the JSON of a patient_info row.
 * Null when no consultation chat is open.
 */
public class PatientInfoImplProvider implements PatientInfoProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getPatientInfo() {
        // Activities are tried in list order, and the first chat with a non-null case wins. A chat
        // still loading its case is passed over instead of ending the search.
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (!(activity instanceof OnlineCallback)) continue;
            OnlineCallback chat = (OnlineCallback) activity;
            CaseRes res = chat.getCaseRes();
            if (res == null) continue;
            PatientInfoEntity entity = new PatientInfoEntity();
            entity.setAdmissionId(chat.getAdmId());
            entity.setOrderId(res.getOrderId());
            entity.setPatientId(res.getPatientId());
            entity.setPatientName(res.getPatientName());
            entity.setPatImAccount(chat.getPatImAccount());
            // The case's id and name are written first. The nested patient overrides the id only
            // when it is non-empty and the name only when it is non-null. For example, a nested id
            // P2 replaces the case's P1, while a null nested name keeps the case's name. Gender
            // and age fall back to 0 when null.
            PatientInfo patient = res.getPatientInfo();
            if (patient != null) {
                if (patient.getPatientId() != null && !patient.getPatientId().isEmpty()) entity.setPatientId(patient.getPatientId());
                if (patient.getPatientName() != null) entity.setPatientName(patient.getPatientName());
                entity.setGender(patient.getGender() == null ? 0 : patient.getGender());
                entity.setAge(patient.getAge() == null ? 0 : patient.getAge());
                entity.setPortrait(patient.getPortrait());
                entity.setPatientUserId(patient.getPatientUserId());
                entity.setIdCard(patient.getIdcard());
                entity.setCardNo(patient.getCardNo());
            }
            return GsonUtils.toJson(entity);
        }
        // Reached when no open activity is an OnlineCallback with a loaded case, including when no
        // activity is open at all.
        return null;
    }
}
