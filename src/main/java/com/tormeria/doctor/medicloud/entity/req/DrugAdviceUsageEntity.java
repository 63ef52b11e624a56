/*
 * Carries the same drug record, order number, app code, pharmacy, order source and isCovert fields
 * as CheckAdviceUpdateEntity, without fromEdit, through plain accessors.
 */
package com.tormeria.doctor.medicloud.entity.req;

public class DrugAdviceUsageEntity {

    private DrugRecordDtoBean drugRecordDto;
    private String orderNumber;

    private String appCode;
    private String pharmacyId;

    private String orderSource;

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

    public boolean isCovert() {
        return isCovert;
    }

    /**
     * Returns this so the flag can be set inside a call chain; the other setters return nothing.
     */
    public DrugAdviceUsageEntity setCovert(boolean covert) {
        isCovert = covert;
        return DrugAdviceUsageEntity.this;
    }

    /**
     * Declared after its accessors but still an ordinary field, false until setCovert is called.
     */
    private boolean isCovert;

    public DrugRecordDtoBean getDrugRecordDto() {
        return drugRecordDto;
    }

    /**
     * Stores the caller's object itself, not a copy of its fields.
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
