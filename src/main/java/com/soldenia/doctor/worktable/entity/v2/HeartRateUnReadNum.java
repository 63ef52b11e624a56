/*
 * Single counter; unReadTotal is a primitive, so a missing value reads 0.
 */
package com.soldenia.doctor.worktable.entity.v2;

/**
 * The doctor's count of unread heart-rate reports.
 */
public class HeartRateUnReadNum {
    private int unReadTotal;

    public int getUnReadTotal() {
        return unReadTotal;
    }
}
