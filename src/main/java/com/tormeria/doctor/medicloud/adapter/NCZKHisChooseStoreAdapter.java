/*
 * Binds each store choice to a row with its name plus an icon and background colour chosen by the
 * item's type string.
 */
package com.tormeria.doctor.medicloud.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.req.ZKHisDataItem;
import com.flyco.roundview.RoundLinearLayout;
import com.soldenia.common.byh.util.TextUtils;

import java.util.List;

public class NCZKHisChooseStoreAdapter extends BaseQuickAdapter<ZKHisDataItem, BaseViewHolder> {
    public NCZKHisChooseStoreAdapter(List<ZKHisDataItem> data) {
        super(R.layout.mediccloud_choose_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZKHisDataItem item) {

        ImageView chooseImage =  helper.getView(R.id.chooseImage);

        TextView tvChooseKYContent = helper.getView(R.id.tvChooseKYContent);
        RoundLinearLayout xiyaozhongchengyao = helper.getView(R.id.xiyaozhongchengyao);
        // An empty name clears the text, so a recycled row never keeps another item's name.
        if(TextUtils.isEmpty(item.getName()))
        {
            tvChooseKYContent.setText("");
        }else{
            tvChooseKYContent.setText(item.getName());
        }
        // Only type "1" gets the first icon and colour; every other value, including unexpected
        // ones, falls to the default. A null type throws NullPointerException, as any switch on a
        // null String does.
        switch (item.getType()){
            case "1":
                chooseImage.setImageResource(R.drawable.ic_xy_select);
                xiyaozhongchengyao.getDelegate().setBackgroundColor(Color.parseColor("#8457F6"));
                break;
            default:
                chooseImage.setImageResource(R.drawable.ic_zy_select);
                xiyaozhongchengyao.getDelegate().setBackgroundColor(Color.parseColor("#4ABA77"));
                break;
        }
    }
}
