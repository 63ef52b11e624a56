package com.eltavel.module.onlineoutser.news.entity;

/** The consultation order (admId) a medical record belongs to. */
public class MedicalRecordSendReqEntity {
    private String admId;

    public MedicalRecordSendReqEntity(String admId) {
        this.admId = admId;
    }

    public String getAdmId() {
        return admId;
    }
}
