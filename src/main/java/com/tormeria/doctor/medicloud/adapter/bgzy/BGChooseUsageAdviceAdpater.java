/*
 * Fills each row of the mediccloud_choose_item layout from a PagPinModel.ContentDTO: the store
 * name goes into the text view, and the store type picks the icon and the rounded background
 * colour. Type 4 gets ic_xy_select on purple, and any other type gets ic_zy_select on green.
 */
package com.tormeria.doctor.medicloud.adapter.bgzy;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.bg_zy.PagPinModel;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundViewDelegate;
import com.soldenia.common.byh.util.TextUtils;

import java.util.List;

public class BGChooseUsageAdviceAdpater extends BaseQuickAdapter<PagPinModel.ContentDTO, BaseViewHolder> {

    public BGChooseUsageAdviceAdpater(List<PagPinModel.ContentDTO> data) {
        super(R.layout.mediccloud_choose_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PagPinModel.ContentDTO item) {
        ImageView chooseImage = helper.getView(R.id.chooseImage);
        TextView tvChooseKYContent = helper.getView(R.id.tvChooseKYContent);
        RoundLinearLayout xiyaozhongchengyao = helper.getView(R.id.xiyaozhongchengyao);
        tvChooseKYContent.setText(TextUtils.isEmpty(item.getStoreName())?"":item.getStoreName());
        // Both branches set the icon and the colour because a recycled holder would otherwise keep
        // the style of the row it showed before. The colour goes through the RoundViewDelegate
        // because the rounded layout paints its own background.
        if(item.getStoreType() != 4){
            chooseImage.setImageResource(R.drawable.ic_zy_select);
            RoundViewDelegate delegate = xiyaozhongchengyao.getDelegate();
            delegate.setBackgroundColor(Color.parseColor("#4ABA77"));
        }else{
            chooseImage.setImageResource(R.drawable.ic_xy_select);
            RoundViewDelegate delegate = xiyaozhongchengyao.getDelegate();
            delegate.setBackgroundColor(Color.parseColor("#8457F6"));

        }
    }
}
