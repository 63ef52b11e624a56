/*
 * Holds request fields: admission and app codes, diagnostic text and icdCode, organ and order ids,
 * an int presType, a remark, a unique id, drugAmount and useMethod, and a list of
 * DrugRegimenInfoDtoListBean entries. mainId and submitFlag complete it. Every field is read and
 * written through plain void setters and getters.
 */
package com.tormeria.doctor.medicloud.entity.req;

import com.tormeria.doctor.ca.entity.DrugRegimenInfoDtoListBean;

import java.util.List;

public class YCHLYYEntity {

    private String admissionId;
    private String appCode;
    private String complementDrug;
    private String decoction;
    private String diagnostic;
    private String doctorSign;
    /**
     * Boxed, so it can be null when unset, unlike presType.
     */
    private Double drugAmount;
    private String icdCode;
    private String organId;
    private String outLineOrderId;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int presType;
    private String remark;
    private String uniqueId;
    /**
     * A Double like drugAmount, also null until set.
     */
    private Double useMethod;
    /**
     * The setter stores the caller's list itself, and the field is null until it is set.
     */
    private List<DrugRegimenInfoDtoListBean> drugRegimenInfoDtoList;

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
        return diagnostic;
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

    public Double getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(Double useMethod) {
        this.useMethod = useMethod;
    }

    public List<DrugRegimenInfoDtoListBean> getDrugRegimenInfoDtoList() {
        return drugRegimenInfoDtoList;
    }

    public void setDrugRegimenInfoDtoList(List<DrugRegimenInfoDtoListBean> drugRegimenInfoDtoList) {
        this.drugRegimenInfoDtoList = drugRegimenInfoDtoList;
    }
    /**
     * These two fields follow the accessors above; like the other strings, they stay null until
     * set.
     */
    private String mainId;
    private String submitFlag;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getSubmitFlag() {
        return submitFlag;
    }

    /**
     * submitFlag is a String, so its value is passed through as text with no checking here.
     */
    public void setSubmitFlag(String submitFlag) {
        this.submitFlag = submitFlag;
    }

}
