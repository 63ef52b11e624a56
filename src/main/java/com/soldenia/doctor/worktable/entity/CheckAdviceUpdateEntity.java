/*
 * Plain holder for a drug record, its order number and app code, plus an isCovert flag, all null
 * or false until set. setCovert returns the instance so calls can be chained, while the other
 * setters return nothing.
 */
package com.soldenia.doctor.worktable.entity;

public class CheckAdviceUpdateEntity {
    private boolean isCovert;

    public boolean isCovert() {
        return isCovert;
    }

    public CheckAdviceUpdateEntity setCovert(boolean covert) {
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
