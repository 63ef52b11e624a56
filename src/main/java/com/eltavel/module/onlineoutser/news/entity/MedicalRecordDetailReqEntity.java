/*
 * A request body holding one record id, set once by the constructor.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Body of the read of one saved medical record by its id.
 */
public class MedicalRecordDetailReqEntity {
    private String id;

    public MedicalRecordDetailReqEntity(String id) {
        this.id = id;
    }
}
