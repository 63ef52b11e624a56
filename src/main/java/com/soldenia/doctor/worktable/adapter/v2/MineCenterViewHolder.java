/*
 * Finds the row's three views once, when the holder is created. Binding code then reads the public
 * fields instead of searching the view tree on each bind.
 */
package com.soldenia.doctor.worktable.adapter.v2;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.doctor.worktable.R;

/**
 * A row of the mine centre: its label, its icon and the certificate status text.
 */
public class MineCenterViewHolder extends BaseViewHolder {
    public TextView content;
    public View icon;
    public TextView caStatus;

    public MineCenterViewHolder(View view) {
        super(view);
        // findViewById returns null for an id the inflated layout lacks, so every row layout used
        // here needs all three ids.
        content = view.findViewById(R.id.content);
        icon = view.findViewById(R.id.icon);
        caStatus = view.findViewById(R.id.caStatus);
    }
}
