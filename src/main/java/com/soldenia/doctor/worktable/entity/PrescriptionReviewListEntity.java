/*
 * Maps only the total; an unset int stays 0, the same value as an empty list.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * A page of the prescription-review list; the worktable reads only its total.
 */
public class PrescriptionReviewListEntity {
    private int total;

    public int getTotal() {
        return total;
    }
}
