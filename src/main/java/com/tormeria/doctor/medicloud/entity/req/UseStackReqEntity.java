/*
 * Request body built by setting the drug rows, the order number and the app code. It reuses the
 * answer-side row type CheckAdviceDetailsResEntity, so rows read from the cart can be set without
 * conversion.
 */
package com.tormeria.doctor.medicloud.entity.req;

import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;

import java.util.List;

/**
 * Puts a stack's drugs into the cart of an order.
 */
public class UseStackReqEntity {
    /**
     * Null until setDrugRecordDto is called; the list is stored as given, so later changes to that
     * list show in this body.
     */
    private List<CheckAdviceDetailsResEntity> drugRecordDto;
    private String orderNumber;
    private String appCode;

    public List<CheckAdviceDetailsResEntity> getDrugRecordDto() {
        return drugRecordDto;
    }

    public void setDrugRecordDto(List<CheckAdviceDetailsResEntity> drugRecordDto) {
        this.drugRecordDto = drugRecordDto;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
