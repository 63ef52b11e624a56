/*
 * A request body built from an admission id and an app code. It has no getters, so only
 * serialization that reads the fields directly can use it.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Body of the read of the drugs prescribed in one consultation of an application.
 */
public class MedicalRecordDetailDrugReqEntity {
    private String admissionId;
    private String appCode;

    public MedicalRecordDetailDrugReqEntity(String admissionId, String appCode) {
        this.admissionId = admissionId;
        this.appCode = appCode;
    }
}
