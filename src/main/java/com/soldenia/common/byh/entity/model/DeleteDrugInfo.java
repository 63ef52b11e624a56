/*
 * Mutable holder for the keys that identify one drug line in a prescription order: prescription,
 * order and drug codes plus a stock id and a type. Every field is read and written through a
 * getter and setter that does no checks or conversion.
 */
package com.soldenia.common.byh.entity.model;

public class DeleteDrugInfo {
    private String pharmacyId;	//		处方单-ID
    private String orderSource;	//		药品来源
    private String orderNumber;	//		订单编号
    private String appCode;
    private String drugCode;	//		药品code
    private String xId;	//		药品库存id
    /**
     * An int, so it reads 0 if never set, while the String fields read null.
     */
    private int type;	//		药品类型
    public String getPharmacyId() {
        return pharmacyId;
    }
    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
    }
    public String getOrderSource() {
        return orderSource;
    }
    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }
    public String getOrderNumber() {
        return orderNumber;
    }
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
    public String getAppCode() {
        return appCode;
    }
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
    public String getDrugCode() {
        return drugCode;
    }
    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }
    /**
     * The accessor names keep the field's lowercase x as getxId and setxId.
     */
    public String getxId() {
        return xId;
    }
    public void setxId(String xId) {
        this.xId = xId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
