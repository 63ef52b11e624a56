/*
 * A flat holder for one prescription's full detail, with one getter and setter per field and no
 * logic. Two nested lists carry the repeating parts: drugDetailData holds DrugDetailDataBean
 * lines, and drugRemarkData holds DrugRemarkDataBean status remarks. Every reference field is null
 * until it is set and every primitive reads 0, so display code must treat null, 0 and an empty
 * list as missing. NewEleDetailsRes is a smaller holder that shares several field names with this
 * one: mainId, patientName, presDeptName, diagnostic, mainStatus, price and drugDetailData.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.List;

/**
 * Detail of one prescription: patient, diagnosis, prescribing organ and department, type and
 * status, the drugs, status remarks, price, herbal usage and the rational-drug check result.
 * createTime is in seconds.
 */
public class EleRecipeDetailsResEntity {
    /**
     * mainId identifies the prescription; NewEleRecipeListFragment sends an id of this name in its
     * mainDetail request, and RefundDrug carries one as well.
     */
    private String mainId;
    /**
     * Shares its name with TwoChannelObtainPresEntity.admissionId.
     */
    private String admissionId;
    private String presCode;
    private String patientName;
    private String patientGender;
    /**
     * Age is text here and also in ageNum; the bean keeps both and derives neither one from the
     * other.
     */
    private String patientAge;
    private String patientNo;
    /**
     * patientNo and patientCredNo are strings, so leading zeros are kept.
     */
    private String patientCredNo;
    /**
     * diagnostic, icdName, tcmIcdName and synName are separate texts; none of them is built from
     * the others here.
     */
    private String diagnostic;
    private String icdName;
    private String tcmIcdName;
    private String synName;
    private String presOrganName;
    private String presDeptName;
    /**
     * presType and itemStatus are primitive ints that read 0 when absent, while mainStatus beside
     * them is text.
     */
    private int presType;
    private int itemStatus;
    private String mainStatus;
    /**
     * createTime is a primitive long, 0 when absent. An API that takes milliseconds needs it
     * multiplied by 1000, so 60 becomes 60000.
     */
    private long createTime;
    /**
     * price is a boxed Double and may be null, while NewEleDetailsRes.price defaults to 0.0; code
     * that copies from here to there must handle null.
     */
    private Double price;
    private String presRemark;
    /**
     * htmlUrl is plain text; nothing here checks that it is a valid URL.
     */
    private String htmlUrl;
    private String payMethod;
    private String verifyReason;
    private String verifyRemark;
    private String prescriptionSource;
    /**
     * drugAmount is a boxed Integer and may be null, unlike presType and useMethod.
     */
    private Integer drugAmount;
    private String ageNum;
    /**
     * frequency, drugUsage and drugUsageDesc are text; a numeric frequencyRate exists only in
     * FrequencyListBean.
     */
    private String frequency;
    private String drugUsage;
    private String drugUsageDesc;
    /**
     * useMethod is a primitive int, so it reads 0 when absent.
     */
    private int useMethod;
    private String recipeTerm;
    /**
     * tjCheckFlag and tjCheckMsg are strings; the flag is not a boolean, so it must be compared as
     * text.
     */
    private String tjCheckFlag;
    private String tjCheckMsg;
    /**
     * drugDetailData may be null or empty, so readers must guard against both before iterating.
     */
    private List<DrugDetailDataBean> drugDetailData;
    /**
     * The bean does not sort drugRemarkData, so the remarks stay in the order they were set.
     */
    private List<DrugRemarkDataBean> drugRemarkData;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getAdmissionId() {
        return admissionId;
    }

    public void setAdmissionId(String admissionId) {
        this.admissionId = admissionId;
    }

    public String getPresCode() {
        return presCode;
    }

    public void setPresCode(String presCode) {
        this.presCode = presCode;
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

    public String getPatientNo() {
        return patientNo;
    }

    public void setPatientNo(String patientNo) {
        this.patientNo = patientNo;
    }

    public String getPatientCredNo() {
        return patientCredNo;
    }

    public void setPatientCredNo(String patientCredNo) {
        this.patientCredNo = patientCredNo;
    }

    public String getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(String diagnostic) {
        this.diagnostic = diagnostic;
    }

    public String getIcdName() {
        return icdName;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }

    public String getTcmIcdName() {
        return tcmIcdName;
    }

    public void setTcmIcdName(String tcmIcdName) {
        this.tcmIcdName = tcmIcdName;
    }

    public String getSynName() {
        return synName;
    }

    public void setSynName(String synName) {
        this.synName = synName;
    }

    public String getPresOrganName() {
        return presOrganName;
    }

    public void setPresOrganName(String presOrganName) {
        this.presOrganName = presOrganName;
    }

    public String getPresDeptName() {
        return presDeptName;
    }

    public void setPresDeptName(String presDeptName) {
        this.presDeptName = presDeptName;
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

    public String getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPresRemark() {
        return presRemark;
    }

    public void setPresRemark(String presRemark) {
        this.presRemark = presRemark;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getVerifyReason() {
        return verifyReason;
    }

    public void setVerifyReason(String verifyReason) {
        this.verifyReason = verifyReason;
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public void setVerifyRemark(String verifyRemark) {
        this.verifyRemark = verifyRemark;
    }

    public String getPrescriptionSource() {
        return prescriptionSource;
    }

    public void setPrescriptionSource(String prescriptionSource) {
        this.prescriptionSource = prescriptionSource;
    }

    public Integer getDrugAmount() {
        return drugAmount;
    }

    public void setDrugAmount(Integer drugAmount) {
        this.drugAmount = drugAmount;
    }

    public String getAgeNum() {
        return ageNum;
    }

    public void setAgeNum(String ageNum) {
        this.ageNum = ageNum;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getDrugUsageDesc() {
        return drugUsageDesc;
    }

    public void setDrugUsageDesc(String drugUsageDesc) {
        this.drugUsageDesc = drugUsageDesc;
    }

    public int getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(int useMethod) {
        this.useMethod = useMethod;
    }

    public String getRecipeTerm() {
        return recipeTerm;
    }

    public void setRecipeTerm(String recipeTerm) {
        this.recipeTerm = recipeTerm;
    }

    public String getTjCheckFlag() {
        return tjCheckFlag;
    }

    public void setTjCheckFlag(String tjCheckFlag) {
        this.tjCheckFlag = tjCheckFlag;
    }

    public String getTjCheckMsg() {
        return tjCheckMsg;
    }

    public void setTjCheckMsg(String tjCheckMsg) {
        this.tjCheckMsg = tjCheckMsg;
    }

    /**
     * Returns the stored list itself, not a copy, so any change made through it shows up in this
     * object.
     */
    public List<DrugDetailDataBean> getDrugDetailData() {
        return drugDetailData;
    }

    public void setDrugDetailData(List<DrugDetailDataBean> drugDetailData) {
        this.drugDetailData = drugDetailData;
    }

    public List<DrugRemarkDataBean> getDrugRemarkData() {
        return drugRemarkData;
    }

    public void setDrugRemarkData(List<DrugRemarkDataBean> drugRemarkData) {
        this.drugRemarkData = drugRemarkData;
    }
}
