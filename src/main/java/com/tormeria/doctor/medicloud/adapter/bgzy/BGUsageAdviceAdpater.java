/*
 * Binds each ItemListBean into a row that shows a drug name, its spec and its measuring unit under
 * fixed Chinese labels.
 */
package com.tormeria.doctor.medicloud.adapter.bgzy;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.ItemListBean;

import java.util.List;

public class BGUsageAdviceAdpater extends BaseQuickAdapter<ItemListBean, BaseViewHolder> {

    public BGUsageAdviceAdpater(List<ItemListBean> data) {
        super(R.layout.mediccloud_bg_zy_usege_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemListBean item) {
        // Android's TextUtils.isEmpty treats null and "" alike, so either one falls back to the
        // product name. String.format in the lines below prints a null spec or unit as the text
        // null.
        helper.setText(R.id.tvZyNameHint, TextUtils.isEmpty(item.getCommonName()) ? item.getProductName() : item.getCommonName());
        helper.setText(R.id.tvZySpecification, String.format("规格: %s", item.getDrugSpec()));
        helper.setText(R.id.tvZyUnit, String.format("单位:   %s", item.getMeasureUnit()));
    }
}
