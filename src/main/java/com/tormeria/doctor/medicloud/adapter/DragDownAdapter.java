/*
 * Shows a list of Data choices and highlights one position. The screen sets that position with
 * setCureent and learns of taps through the adapter's item-child click listener on dragDownText.
 */
package com.tormeria.doctor.medicloud.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;

import java.util.List;

/**
 * The choices of a drop-down filter: each row shows its text, the current one is blue. A tap on
 * the text is an item-child click.
 */
public class DragDownAdapter extends BaseQuickAdapter<DragDownAdapter.Data, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until setCureent is called; no range check is
     * made.
     */
    private int current = 0;

    public DragDownAdapter(List<Data> data) {
        super(R.layout.mediccloud_drag_down_item, data);
    }

    /**
     * Marks the row at position as the current choice.
     */
    public void setCureent(int position) {
        current = position;
        // A full refresh repaints both the old current row and the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        helper.setText(R.id.dragDownText, item.getContent());
        // The colour is chosen from the row's position each time the row is bound, so it follows
        // current after every refresh.
        helper.setTextColor(R.id.dragDownText, Color.parseColor(helper.getAdapterPosition() == current ? "#3576E0" : "#333333"));
        helper.addOnClickListener(R.id.dragDownText);
    }

    /**
     * A choice: its text and the filter value it stands for (null: no filter).
     */
    public static class Data {
        private final String content;
        private final Integer type;

        public Data(String content) {
            // The one-argument form leaves type null.
            this(content, null);
        }

        public Data(String content, Integer type) {
            this.content = content;
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public Integer getType() {
            return type;
        }
    }
}
