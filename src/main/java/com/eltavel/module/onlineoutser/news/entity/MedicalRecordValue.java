/*
 * A read-only record response. medicalUserFills is JSON text that callers parse themselves, and
 * both fields read null when absent.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * A consultation's saved medical record: its id and the filled form as a JSON object text.
 */
public class MedicalRecordValue {
    private String xid;
    private String medicalUserFills;

    public String getXid() {
        return xid;
    }

    public String getMedicalUserFills() {
        return medicalUserFills;
    }
}
