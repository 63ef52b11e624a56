/*
 * A request body carrying one consultation id. The id is set once in the constructor and can be
 * read back through its getter, so one type serves several calls.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Body of the medical-record calls that name one consultation: send the record card, read the
 * record's values, search the NCZK diseases, ask whether a prescription is open.
 */
public class MedicalRecordSendReqEntity {
    private String admId;

    public MedicalRecordSendReqEntity(String admId) {
        this.admId = admId;
    }

    public String getAdmId() {
        return admId;
    }
}
