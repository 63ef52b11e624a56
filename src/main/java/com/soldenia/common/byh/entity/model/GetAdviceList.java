/*
 * Carries the advice query as six mutable fields with paired getters and setters; all but type are
 * strings, so an unset one reads as null, while type is a primitive that reads as 0 when never
 * set.
 */
package com.soldenia.common.byh.entity.model;

/**
 * The query of an order's drug advice (and of its shopping list): the order, its organisation and
 * hospital, the drug type, and where the drugs come from.
 */
public class GetAdviceList {
    private String appCode;	//		机构编码
    private String hospitalName;	//		医院名称
    private String orderNumber;	//		订单编号
    /**
     * Kept as text, so the source value 1 from the note beside it is the string "1", not a number.
     */
    private String orderSource;	//		药品来源, 1: 医联体
    private String pharmacyId;	//		药房id
    /**
     * With no null state, an unset drug type cannot be told apart from type 0.
     */
    private int type;	//		药品类型
    public String getAppCode() {
        return appCode;
    }
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
    public String getHospitalName() {
        return hospitalName;
    }
    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
    public String getOrderNumber() {
        return orderNumber;
    }
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
    public String getOrderSource() {
        return orderSource;
    }
    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }
    public String getPharmacyId() {
        return pharmacyId;
    }
    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
