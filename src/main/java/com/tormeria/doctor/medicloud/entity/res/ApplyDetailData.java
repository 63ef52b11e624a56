/*
 * Plain holder of one application row, filled from the list answer and read through its getters;
 * it computes nothing. status is a primitive int, so a row whose status is missing reads 0, the
 * same value as waiting. statusDesc is separate text, and this class does not derive it from
 * status.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * One two-channel drug application: the patient, the drug asked for, why, and its status (0
 * waiting, 1 agreed, 2 rejected, with the reason).
 */
public class ApplyDetailData {
    private String id;
    private String patientName;
    /**
     * Held exactly as received; this class does no masking.
     */
    private String idCard;
    private String diagnosis;
    private String drugName;
    private String drugSpec;
    /**
     * quantity and applyTime are kept as text, and nothing here parses them.
     */
    private String quantity;
    private String applyTime;
    private int status;
    private String statusDesc;
    /**
     * rejectReason belongs with status 2; changing status through setStatus does not clear it.
     */
    private String rejectReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
