package com.eltavel.module.onlineoutser.ui.adapter;

import androidx.annotation.NonNull;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.res.DrugDetailDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 中药处方
 */
public class PresZhongYaoAdapter extends BaseQuickAdapter<DrugDetailDataBean, BaseViewHolder> {

    public PresZhongYaoAdapter(List<DrugDetailDataBean> data) {
        super(R.layout.item_zhong_yao, data);
    }

    /**
     * Amount is shown rounded to whole grams, for example 7.5 becomes "8g". A non-floating amount
     * type makes String.format throw.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull DrugDetailDataBean item) {
        //显示名称规格
        helper
                .setText(R.id.name, item.getDrugName())
                .setText(R.id.g, String.format("%.0f", item.getAmount()) + "g")
                .setText(R.id.remarks, item.getDocRemark());
    }

}
