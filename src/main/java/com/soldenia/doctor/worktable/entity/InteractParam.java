/*
 * Request body that holds only the doctor id, fixed by the constructor.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * Asks for the doctor's patient messages.
 */
public class InteractParam {
    private String doctorId;

    public InteractParam(String doctorId) {
        this.doctorId = doctorId;
    }
}
