/*
 * Holds the same fields as CheckAdviceUpdateEntity: a drug record, order number, app code and an
 * isCovert flag, all null or false until set. Only setCovert returns the instance for chaining;
 * the other setters return void.
 */
package com.soldenia.doctor.worktable.entity;

public class DrugAdviceUsageEntity {
    private boolean isCovert;

    public boolean isCovert() {
        return isCovert;
    }

    public DrugAdviceUsageEntity setCovert(boolean covert) {
        isCovert = covert;
        return this;
    }

    private DrugRecordDtoBean drugRecordDto;
    private String orderNumber;
    private String appCode;

    public DrugRecordDtoBean getDrugRecordDto() {
        return drugRecordDto;
    }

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
