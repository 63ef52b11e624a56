/*
 * Binds DrugUsageList rows, using the type given at construction to pick one layout for the whole
 * list. Each row's selection state comes from its isdCheck flag. Under the isJJZYPT flag the row
 * shows a radio button and the usage description. Otherwise the selection is drawn as a background
 * on the text view, and the text shown depends on type.
 */
package com.tormeria.doctor.medicloud.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList;
import com.norbetro.Constants;

import java.util.List;

public class BGZyPinCiAdapter extends BaseQuickAdapter<DrugUsageList,BaseViewHolder> {
    private int type;
    public BGZyPinCiAdapter(List<DrugUsageList> data, int type) {
        super(data);
        this.type= type;
        // Every row returns the same view type, so the whole list shares one layout. Types 0 and 1
        // map to the same item layout and type 2 to another. No other type value has a layout
        // registered here.
        setMultiTypeDelegate(new MultiTypeDelegate<DrugUsageList>() {
            @Override
            protected int getItemType(DrugUsageList drugUsageList) {
                return type;
            }
        });

        getMultiTypeDelegate().registerItemType(0, R.layout.nde_pin_ci_item);
        getMultiTypeDelegate().registerItemType(1, R.layout.nde_pin_ci_item);
        getMultiTypeDelegate().registerItemType(2, R.layout.jingjiang_pin_ci_item);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugUsageList item) {
        if(Constants.isJJZYPT()){
            ((RadioButton) helper.getView(R.id.rb_select)).setChecked(item.isdCheck());
            helper.setText(R.id.tvNdePinCi, item.getUsageDesc());
        }else {
            // Selected and unselected rows get different background drawables, and both branches
            // set one. A recycled holder therefore never keeps the previous row's look.
            boolean b = item.isdCheck();
            View view = helper.getView(R.id.tvNdePinCi);
            if (b) {
                view.setBackgroundResource(R.drawable.bg_normal_bg);
            } else {
                view.setBackgroundResource(R.drawable.bg_normal_bg_no);
            }

            // Type 1 shows the frequency description, and every other type shows the usage
            // description.
            if(type==1){
                helper.setText(R.id.tvNdePinCi, item.getFrequencyDesc());
            }else {
                helper.setText(R.id.tvNdePinCi, item.getUsageDesc());
            }
        }
    }
}
