/*
 * Adapts the herbal check screen to an order opened from the consultation chat. It puts a default
 * drug type in place before the parent starts, and it sends row edits to BGDrugUsageActivity.
 */
package com.tormeria.doctor.medicloud.activity.baogong;

import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyCheckAdviceActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The check-and-submit screen of an order's prescription as the consultation chat opens it
 * (orderNumber, with the order's diagnosis and complaint): the herbal check screen's list, usage,
 * signing and submission. A drug is edited on BGDrugUsageActivity, with the order's admission.
 */
public class BGCheckAdviceActivity extends BGZyCheckAdviceActivity {

    @Override
    public void goStart() {
        // The route hands no drug type: the order's own list is read.
        if (getIntent().getSerializableExtra("DRUG_TYPE") == null) getIntent().putExtra("DRUG_TYPE", new DrugTypeData());
        // The default is put in before super.goStart runs, so the intent already holds DRUG_TYPE
        // by then; a type that the route did pass is left as it is.
        super.goStart();
    }

    @Override
    protected void goEdit(int position) {
        // updPosition holds the index of the tapped row while its drug is edited on the other
        // screen.
        updPosition = position;
        BGDrugUsageActivity.startSelf(this, orderNumber, false, null, getIntent().getStringExtra("admId"));
        // Sticky, so the usage screen receives the drug once it registers.
        EventBus.getDefault().postSticky(adviceAdpater.getData().get(position));
    }
}
