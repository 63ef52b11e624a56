/*
 * Immutable request body; the caller passes the status, so the same class can ask about other
 * review statuses too.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the count of the doctor's speed-buy prescriptions in a review status (1 waiting).
 */
public class SpeedBuyDrugParam {
    private String doctorId;
    private int status;

    public SpeedBuyDrugParam(String doctorId, int status) {
        this.doctorId = doctorId;
        this.status = status;
    }
}
