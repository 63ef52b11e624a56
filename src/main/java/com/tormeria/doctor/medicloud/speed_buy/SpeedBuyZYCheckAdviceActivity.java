/*
 * Changes only the parent's yaoType; the list, signing and submit behaviour are inherited
 * unchanged.
 */
package com.tormeria.doctor.medicloud.speed_buy;

import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;

/**
 * The speed-buy check-and-submit screen of a herbal (中草药) order, which the speed-buy medical
 * record opens for drugType 1: the speed-buy check screen's list, signing and submission, with
 * the prescription and its edited rows typed as herbal (SelectCategoryDrugActivity.ZC_YAO).
 */
public class SpeedBuyZYCheckAdviceActivity extends SpeedBuyCheckAdviceActivity {

    @Override
    public void goStart() {
        // Set before super.goStart, so the parent's setup already runs with the herbal type.
        yaoType = SelectCategoryDrugActivity.ZC_YAO;
        super.goStart();
    }
}
