/*
 * Shows one herbal prescription history line per drug, with its name, its amount in grams and the
 * doctor's remark.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.DrugDetailDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 中药处方历史
 */
public class HistoryPrescriptonZhongYaoAdapter extends BaseQuickAdapter<DrugDetailDataBean, BaseViewHolder> {

    public HistoryPrescriptonZhongYaoAdapter(List<DrugDetailDataBean> data) {
        super(R.layout.item_zhong_yao, data);
    }

    /**
     * %.0f rounds the amount half up to whole grams, so 12.5 shows as 13g and 9.4 shows as 9g.
     */
    @Override
    protected void convert(BaseViewHolder helper, DrugDetailDataBean item) {
        //显示名称规格
        helper
                .setText(R.id.name, item.getDrugName())
                .setText(R.id.g, String.format("%.0f", item.getAmount()) + "g")
                .setText(R.id.remarks, item.getDocRemark());
    }
}
