/*
 * A plain holder with one field, getter and setter per value and no logic of its own. Rows of this
 * type fill EleRecipeListResEntity's content list. Nothing here checks or converts a value, so
 * each one reads back exactly as it was set, and every reference field stays null until it is set.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.Date;

/**
 * One row of the prescription list: patient, diagnosis, drugs, type, review status and
 * pharmacist.
 */
public class ContentDataBean {
    private String xId;
    /**
     * This is a Date object, while EleRecipeDetailsResEntity.createTime is a long of seconds, so
     * the two can't be swapped without converting.
     */
    private Date xCreateTime;
    /**
     * presType and itemStatus are primitive ints, so a row built without them reads 0, not null,
     * and can't be told apart from a real 0.
     */
    private int presType;
    private int itemStatus;
    private String verifier;
    private String diagnostic;
    private String drugDesc;
    private String patientName;
    private String patientGender;
    /**
     * Age is held as text, not as a number, so it is shown exactly as given.
     */
    private String patientAge;
    private String prescriptionSource;

    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    public Date getXCreateTime() {
        return xCreateTime;
    }

    public void setXCreateTime(Date xCreateTime) {
        this.xCreateTime = xCreateTime;
    }

    public int getPresType() {
        return presType;
    }

    public void setPresType(int presType) {
        this.presType = presType;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getVerifier() {
        return verifier;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public String getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(String diagnostic) {
        this.diagnostic = diagnostic;
    }

    public String getDrugDesc() {
        return drugDesc;
    }

    public void setDrugDesc(String drugDesc) {
        this.drugDesc = drugDesc;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPrescriptionSource() {
        return prescriptionSource;
    }

    public void setPrescriptionSource(String prescriptionSource) {
        this.prescriptionSource = prescriptionSource;
    }
}
