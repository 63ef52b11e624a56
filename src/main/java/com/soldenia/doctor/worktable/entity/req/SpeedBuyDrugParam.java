package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the count of speed-buy prescriptions.
 */
public class SpeedBuyDrugParam {
}
