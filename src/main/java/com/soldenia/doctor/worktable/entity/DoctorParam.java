/*
 * Request body that holds only the doctor id, set once in the constructor and never changed.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * Asks for the doctor's details in the interaction area.
 */
public class DoctorParam {
    private String doctorId;

    public DoctorParam(String doctorId) {
        this.doctorId = doctorId;
    }
}
