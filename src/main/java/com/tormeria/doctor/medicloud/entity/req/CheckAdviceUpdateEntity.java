/*
 * Holds request fields for a drug advice update: the drug record, order number, app code, pharmacy
 * id, order source, an int fromEdit value and an isCovert flag. All of them are set and read
 * through plain accessors.
 */
package com.tormeria.doctor.medicloud.entity.req;

public class CheckAdviceUpdateEntity {

    /**
     * Stays 0 when never set.
     */
    private int fromEdit;

    private DrugRecordDtoBean drugRecordDto;
    private String orderNumber;

    private String appCode;

    private String pharmacyId;

    private String orderSource;
    private boolean isCovert;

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


    public int getFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(int fromEdit) {
        this.fromEdit = fromEdit;
    }


    public boolean isCovert() {
        return isCovert;
    }

    /**
     * The only setter in this class that returns this, so calls to it can be chained.
     */
    public CheckAdviceUpdateEntity setCovert(boolean covert) {
        isCovert = covert;
        return this;
    }

    public DrugRecordDtoBean getDrugRecordDto() {
        return drugRecordDto;
    }


    /**
     * Stores the given record reference; later changes to that object show up here.
     */
    public void setDrugRecordDto(DrugRecordDtoBean drugRecordDto) {
        this.drugRecordDto = drugRecordDto;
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


}
