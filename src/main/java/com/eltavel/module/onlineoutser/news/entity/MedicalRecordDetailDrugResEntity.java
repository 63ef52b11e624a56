/*
 * Holds the drug section of a medical record detail response: a list of ChildEntity items plus
 * prescription-level values, each read and written through a plain getter and setter pair with no
 * checks. The list setter stores the given reference, and the getter hands back that same list, so
 * callers share it.
 */
package com.eltavel.module.onlineoutser.news.entity;

import java.util.ArrayList;

public class MedicalRecordDetailDrugResEntity {
    private ArrayList<ChildEntity> inquiryDrugsResVoList;
    /**
     * presType is a primitive int and reads 0 until set, while drugAmount and useMethod are
     * Integer and stay null until set, so callers that unbox them must check for null first.
     */
    private int presType;
    private Integer drugAmount;
    private Integer useMethod; //用药方法
    private String decoction;
    private String remark; //备注

    public ArrayList<ChildEntity> getInquiryDrugsResVoList() {
        return inquiryDrugsResVoList;
    }

    public void setInquiryDrugsResVoList(ArrayList<ChildEntity> inquiryDrugsResVoList) {
        this.inquiryDrugsResVoList = inquiryDrugsResVoList;
    }

    public int getPresType() {
        return presType;
    }

    public void setPresType(int presType) {
        this.presType = presType;
    }

    public Integer getDrugAmount() {
        return drugAmount;
    }

    public void setDrugAmount(Integer drugAmount) {
        this.drugAmount = drugAmount;
    }

    public Integer getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(Integer useMethod) {
        this.useMethod = useMethod;
    }

    public String getDecoction() {
        return decoction;
    }

    public void setDecoction(String decoction) {
        this.decoction = decoction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
