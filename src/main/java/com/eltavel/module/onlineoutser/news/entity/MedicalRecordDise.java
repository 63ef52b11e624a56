/*
 * A read-only holder of one disease name, filled by parsing and null when absent.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * One NCZK outpatient special disease offered for the record's choice field.
 */
public class MedicalRecordDise {
    private String opspDise;

    public String getOpspDise() {
        return opspDise;
    }
}
