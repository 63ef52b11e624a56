/*
 * Plain holder of the current patient, filled from the consultation's JSON and read through its
 * getters. It runs no checks, so any String field is null when the sender leaves it out.
 */
package com.tormeria.doctor.medicloud.entity;

/**
 * The patient of the current consultation, as the consultation module hands it over (JSON):
 * admission id, name, gender, age, ID card number and IM account.
 */
public class PatientInfoEntity {
    private String admissionId;
    private String patientName;
    /**
     * An int code, so a missing gender reads 0 and cannot be told apart from a gender that was
     * sent as 0.
     */
    private int gender;
    /**
     * Age is kept as text; nothing here parses it or checks its range.
     */
    private String age;
    private String idCard;
    private String patImAccount;

    public String getAdmissionId() {
        return admissionId;
    }

    public void setAdmissionId(String admissionId) {
        this.admissionId = admissionId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPatImAccount() {
        return patImAccount;
    }

    public void setPatImAccount(String patImAccount) {
        this.patImAccount = patImAccount;
    }
}
