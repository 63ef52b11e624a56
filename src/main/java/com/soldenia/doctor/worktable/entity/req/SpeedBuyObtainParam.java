/*
 * Immutable request body with the same shape as SpeedBuyDrugParam; the caller picks which status
 * to count.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the count of the doctor's speed-buy drug requests in a status (1 waiting for a prescription).
 */
public class SpeedBuyObtainParam {
    private String doctorId;
    private int status;

    public SpeedBuyObtainParam(String doctorId, int status) {
        this.doctorId = doctorId;
        this.status = status;
    }
}
