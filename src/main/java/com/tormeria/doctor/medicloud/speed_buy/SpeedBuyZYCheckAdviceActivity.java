package com.tormeria.doctor.medicloud.speed_buy;

/**
 * The speed-buy check-and-submit screen for a herbal (drugType 1) order, as the speed-buy medical
 * record opens it (orderNumber, admId, preStatus, compId and the fixed-recipe id fixId): the
 * speed-buy check screen's list, signing and submission.
 */
public class SpeedBuyZYCheckAdviceActivity extends SpeedBuyCheckAdviceActivity {
}
