/*
 * Binds each StackResListEntity to one row: getGroupName fills the title view and getContext fills
 * the sortHint view.
 */
package com.tormeria.doctor.medicloud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.StackResListEntity;

import java.util.List;

/**
 * Rows of the stack list: the stack's name and the names of its drugs.
 */
public class StackAdapter extends BaseQuickAdapter<StackResListEntity, BaseViewHolder> {

    public StackAdapter(List<StackResListEntity> data) {
        super(R.layout.mediccloud_stack_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StackResListEntity item) {
        // Both values are set as they come, and a null leaves its text view empty.
        helper.setText(R.id.title, item.getGroupName())
                .setText(R.id.sortHint, item.getContext());
    }
}
