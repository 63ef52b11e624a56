/*
 * Binds frequency choices as chips that show each FrequencyListBean's description, with a
 * highlighted background when its check flag is set.
 */
package com.tormeria.doctor.medicloud.adapter.nde;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.FrequencyListBean;

import java.util.List;

public class NDEPinCiAdapter extends BaseQuickAdapter<FrequencyListBean, BaseViewHolder> {

    public NDEPinCiAdapter(List<FrequencyListBean> data) {
        super(R.layout.nde_pin_ci_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FrequencyListBean item) {
        boolean isCheck = item.isCheck();
        View view = helper.getView(R.id.tvNdePinCi);
        // Both backgrounds are set explicitly so that a reused holder drops the selected look of
        // its previous row.
        if (isCheck){
            view.setBackgroundResource(R.drawable.drug_pin_ci_item_selected_bg);
        }else {
            view.setBackgroundResource(R.drawable.nde_pin_ci_bg);
        }
        helper.setText(R.id.tvNdePinCi,item.getFrequencyDesc());
    }
}
