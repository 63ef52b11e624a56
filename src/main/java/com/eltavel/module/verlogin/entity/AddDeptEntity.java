/*
 * Write-only holder: every field has a setter but no getter here. Unset numbers stay 0 and the
 * name stays null.
 */
package com.eltavel.module.verlogin.entity;

/**
 * 新建科室: a department of a hospital under a standard first-level department.
 */
public class AddDeptEntity {
    private String name;
    private long hospitalId;
    private int stdFirstDepId;
    private int status;

    public void setName(String name) {
        this.name = name;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setStdFirstDepId(int stdFirstDepId) {
        this.stdFirstDepId = stdFirstDepId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
