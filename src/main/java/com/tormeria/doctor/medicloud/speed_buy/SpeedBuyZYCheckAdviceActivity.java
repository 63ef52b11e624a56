package com.tormeria.doctor.medicloud.speed_buy;

import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.ZCDrugUsageActivity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;

/**
 * The speed-buy check-and-submit screen of a herbal (中草药) order, which the speed-buy medical
 * record opens for drugType 1: the speed-buy check screen's list, signing and submission, with
 * the prescription and its edited rows typed as herbal (SelectCategoryDrugActivity.ZC_YAO). A
 * herb's dose and remark are edited on ZCDrugUsageActivity.
 */
public class SpeedBuyZYCheckAdviceActivity extends SpeedBuyCheckAdviceActivity {

    @Override
    public void goStart() {
        yaoType = SelectCategoryDrugActivity.ZC_YAO;
        super.goStart();
    }

    @Override
    protected void goEdit(int updPosition) {
        this.updPosition = updPosition;
        CheckAdviceDetailsResEntity herb = adviceAdpater.getData().get(updPosition);
        ZCDrugUsageActivity.Companion.startSelfEdit(this, herb.getCommonName(), String.valueOf(herb.getDrugDosage()), herb.getRemark() == null ? "" : herb.getRemark());
    }
}
