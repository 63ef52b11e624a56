/*
 * Reply that maps only the count; an unset int stays 0.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * The count of speed-buy prescriptions.
 */
public class SpeedBuyDrugData {
    private int total;

    public int getTotal() {
        return total;
    }
}
