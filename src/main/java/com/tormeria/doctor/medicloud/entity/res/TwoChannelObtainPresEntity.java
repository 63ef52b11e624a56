/*
 * A request holder with a getter and setter per string field and no checks. Any field left unset
 * is null, and every value, the quantity included, is sent exactly as given.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of a two-channel drug application for a patient: who, why, and which drug in what
 * quantity.
 */
public class TwoChannelObtainPresEntity {
    /**
     * Shares its name with EleRecipeDetailsResEntity.admissionId, so a value from a detail can be
     * copied across as is.
     */
    private String admissionId;
    private String patientName;
    /**
     * idCard is held as text, so leading zeros are kept.
     */
    private String idCard;
    private String diagnosis;
    private String drugName;
    private String drugSpec;
    /**
     * quantity is a string, not a number, so no range is checked here; "0" or "-1" would pass
     * through unchanged.
     */
    private String quantity;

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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
