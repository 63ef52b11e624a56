package com.soldenia.doctor.worktable.entity.req;

/**
 * The count of speed-buy prescriptions.
 */
public class SpeedBuyDrugData {
}
