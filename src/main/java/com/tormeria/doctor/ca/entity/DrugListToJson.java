/*
 * Getter names become the JSON keys under a bean-based mapper. drugList and presRemark stay null
 * until set.
 */
package com.tormeria.doctor.ca.entity;

import java.util.List;

/**
 * 交给 CA 签名的处方原文（转成 JSON）：药品列表与处方备注
 */
public class DrugListToJson {
    private List<DrugItemDraw> drugList;
    private String presRemark;

    public List<DrugItemDraw> getDrugList() { return drugList; }
    public void setDrugList(List<DrugItemDraw> drugList) { this.drugList = drugList; }
    public String getPresRemark() { return presRemark; }
    public void setPresRemark(String presRemark) { this.presRemark = presRemark; }
}
