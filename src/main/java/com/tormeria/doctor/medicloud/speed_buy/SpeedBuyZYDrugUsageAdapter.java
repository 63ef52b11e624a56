/*
 * convert writes two texts per row and registers the delete button, which the host handles through
 * the item child listener.
 */
package com.tormeria.doctor.medicloud.speed_buy;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;

import java.util.ArrayList;

/**
 * Herbal rows of a check screen: the herb's name, single dose with its unit, and a delete button
 * (tv_delete, delivered as an item child click).
 */
public class SpeedBuyZYDrugUsageAdapter extends BaseQuickAdapter<CheckAdviceDetailsResEntity, BaseViewHolder> {

    public SpeedBuyZYDrugUsageAdapter() {
        // Starts with its own empty list; rows arrive later through setNewData or addData.
        super(R.layout.mediccloud_speed_buy_zy_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {
        // Dose and unit are joined with no space, and a null part is left out; for example, dose
        // 10 and unit g give 10g.
        helper.setText(R.id.commonName, item.getCommonName())
                .setText(R.id.unit, (item.getSingleDoes() == null ? "" : item.getSingleDoes()) + (item.getMeasureUnit() == null ? "" : item.getMeasureUnit()))
                .addOnClickListener(R.id.tv_delete);
    }
}
