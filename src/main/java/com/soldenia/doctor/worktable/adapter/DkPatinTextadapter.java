/*
 * Shows each DynamicMedicalRecordsListBean as a row, with keyName in tv_hospit_name and content in
 * tv_level_name. The constructor takes no list, so items arrive through BaseQuickAdapter's data
 * setters.
 */
package com.soldenia.doctor.worktable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.DynamicMedicalRecordsListBean;

public class DkPatinTextadapter extends BaseQuickAdapter<DynamicMedicalRecordsListBean, BaseViewHolder> {
    private Context context;

    public DkPatinTextadapter(Context context) {
        super(R.layout.adapter_dktext_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicMedicalRecordsListBean item) {
        helper.setText(R.id.tv_hospit_name, item.getKeyName());
        helper.setText(R.id.tv_level_name, item.getContent());
    }
}
