package com.soldenia.doctor.worktable.entity.req;

/**
 * Asks for the count of speed-buy drug requests.
 */
public class SpeedBuyObtainParam {
}
