/*
 * Shows a list of plain strings, each one prefixed with its position counted from one.
 */
package com.tormeria.doctor.medicloud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;

import java.util.List;

/**
 * The findings of the rational-drug check, one per row, numbered.
 */
public class YCHLYYAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public YCHLYYAdapter(List<String> data) {
        super(R.layout.mediccloud_hlyy_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Example: the row at position 0 holding "A" shows "1、A". The number follows the position,
        // so the rows are renumbered after a refresh.
        helper.setText(R.id.content, (helper.getAdapterPosition() + 1) + "、" + item);
    }
}
