/*
 * A read-only record response. Its fields have no setters, so parsing fills them, and they read
 * null when absent.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * One saved medical record: the consultation it belongs to and the filled form (JSON).
 */
public class MedicalRecordDetailResEntity {
    private String admId;
    private String medicalUserFills;

    public String getAdmId() {
        return admId;
    }

    public String getMedicalUserFills() {
        return medicalUserFills;
    }
}
