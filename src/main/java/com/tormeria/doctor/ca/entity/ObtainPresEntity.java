/*
 * Holds one prescription as a mutable record: patient admission and organ identifiers, diagnosis
 * and ICD codes, pharmacy, frequency and usage ids, the total amount, and a list of drug regimen
 * entries. Callers fill it field by field through the setters and read it back through the
 * getters, with no validation in between. getDiagnostic is the only accessor that changes what it
 * returns, mapping null or empty text to "". No state is shared beyond the instance itself.
 */
package com.tormeria.doctor.ca.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * Plain bean with no constructor logic, so every field starts at its Java default: null for
 * String, Double and List fields, 0 for int fields.
 */
public class ObtainPresEntity {
    private String admissionId;             //住院号
    private String appCode;
    private String complementDrug;
    private String decoction;
    private String diagnostic;
    private String doctorSign;
    /**
     * Boxed Double, so it stays null until set; a caller that unboxes it to a primitive double
     * before any setDrugAmount call gets a NullPointerException.
     */
    private Double drugAmount;            //总金额
    private String icdCode;
    private String organId;
    private String outLineOrderId;
    /**
     * Primitive int, so an unset prescription type reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int presType;
    private String remark;
    private String uniqueId;
    /**
     * Null until setDrugRegimenInfoDtoList is called; readers must check for null before
     * iterating.
     */
    private List<DrugRegimenInfoDtoListBean> drugRegimenInfoDtoList;

    private String frequencyId;              // 频次ID
    private String drugUsageId;              // 用药方式ID
    private String prescriptionSource;       //处方来源
    private String orderSource;              // 订单来源
    private String pharmacyName;       //所属药房名字
    private String pharmacyId;         //所属药房id
    /**
     * Like presType, defaults to 0 when never assigned.
     */
    private int tag;                     //处方开方类型
    private String synCode;
    private String tcmCode;      // 中药科别code
    /**
     * Defaults to 0 when never assigned.
     */
    private int dosage;
    private String tcmIcdCode;
    private String frequency;
    /**
     * Defaults to 0 when never assigned.
     */
    private int creatFlag;
    /**
     * Boxed like drugAmount, so it stays null until set, unlike the int fields above.
     */
    private Double useMethod;



    public String getTcmCode() {
        return tcmCode;
    }

    public void setTcmCode(String tcmCode) {
        this.tcmCode = tcmCode;
    }

    public String getSynCode() {
        return synCode;
    }

    public void setSynCode(String synCode) {
        this.synCode = synCode;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public String getPharmacyId() {
        return pharmacyId;
    }

    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
    }

    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPrescriptionSource() {
        return prescriptionSource;
    }

    public void setPrescriptionSource(String prescriptionSource) {
        this.prescriptionSource = prescriptionSource;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getTcmIcdCode() {
        return tcmIcdCode;
    }

    public void setTcmIcdCode(String tcmIcdCode) {
        this.tcmIcdCode = tcmIcdCode;
    }

    public String getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(String frequencyId) {
        this.frequencyId = frequencyId;
    }

    public String getDrugUsageId() {
        return drugUsageId;
    }

    public void setDrugUsageId(String drugUsageId) {
        this.drugUsageId = drugUsageId;
    }

    public int getCreatFlag() {
        return creatFlag;
    }

    public void setCreatFlag(int creatFlag) {
        this.creatFlag = creatFlag;
    }

    public String getAdmissionId() {
        return admissionId;
    }

    public void setAdmissionId(String admissionId) {
        this.admissionId = admissionId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getComplementDrug() {
        return complementDrug;
    }

    public void setComplementDrug(String complementDrug) {
        this.complementDrug = complementDrug;
    }

    public String getDecoction() {
        return decoction;
    }

    public void setDecoction(String decoction) {
        this.decoction = decoction;
    }

    public String getDiagnostic() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so callers always get
        // a non-null String here. Only those two cases are replaced: null gives "", "" gives "",
        // but "  " is returned unchanged because whitespace does not count as empty.
        if(TextUtils.isEmpty(diagnostic)){
            return "";
        }else {
            return diagnostic;
        }

    }

    public void setDiagnostic(String diagnostic) {
        this.diagnostic = diagnostic;
    }

    public String getDoctorSign() {
        return doctorSign;
    }

    public void setDoctorSign(String doctorSign) {
        this.doctorSign = doctorSign;
    }

    /**
     * Returns the boxed value as stored, including null when nothing was set.
     */
    public Double getDrugAmount() {
        return drugAmount;
    }

    public void setDrugAmount(Double drugAmount) {
        this.drugAmount = drugAmount;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOutLineOrderId() {
        return outLineOrderId;
    }

    public void setOutLineOrderId(String outLineOrderId) {
        this.outLineOrderId = outLineOrderId;
    }

    public int getPresType() {
        return presType;
    }

    public void setPresType(int presType) {
        this.presType = presType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * May return null; see the note on the field.
     */
    public Double getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(Double useMethod) {
        this.useMethod = useMethod;
    }


    /**
     * Returns the stored list reference itself, so adding or removing entries through it changes
     * this object's contents.
     */
    public List<DrugRegimenInfoDtoListBean> getDrugRegimenInfoDtoList() {
        return drugRegimenInfoDtoList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here; passing null clears it.
     */
    public void setDrugRegimenInfoDtoList(List<DrugRegimenInfoDtoListBean> drugRegimenInfoDtoList) {
        this.drugRegimenInfoDtoList = drugRegimenInfoDtoList;
    }



}
