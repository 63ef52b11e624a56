/*
 * Read-only holder of a union hospital's numeric id and name; it has getters only, and an unset id
 * reads 0.
 */
package com.soldenia.common.byh.entity;

/**
 * A hospital of the medical union (医联体), as the union-hospital picker lists it.
 */
public class UnionHospitalEntity {
    private int hospitalId;
    private String hospitalName;

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
