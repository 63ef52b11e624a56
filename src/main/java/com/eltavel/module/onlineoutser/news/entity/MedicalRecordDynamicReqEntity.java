/*
 * A request body naming a hospital and a department. Both are set once in the constructor and can
 * be read through getters; either id may be null.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Body of the template request: the hospital and department whose medical-record form is asked.
 */
public class MedicalRecordDynamicReqEntity {
    private String hospitalId;
    private String deptId;

    public MedicalRecordDynamicReqEntity(String hospitalId, String deptId) {
        this.hospitalId = hospitalId;
        this.deptId = deptId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getDeptId() {
        return deptId;
    }
}
