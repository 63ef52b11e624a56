/*
 * Immutable request body; type picks which kind of schedule is asked for, and its codes are not
 * defined here.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * Asks for the schedules of a pharmacist (or the doctor order) at a hospital.
 */
public class ReqYaoShiEntity {
    private String doctorId;
    private String hospitalId;
    private int type;

    public ReqYaoShiEntity(String doctorId, String hospitalId, int type) {
        this.doctorId = doctorId;
        this.hospitalId = hospitalId;
        this.type = type;
    }
}
