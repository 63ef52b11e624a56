/*
 * Finds a grid cell's label, icon and badge views once, when the holder is built. Binding code
 * then sets them through the public fields.
 */
package com.soldenia.doctor.worktable.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.doctor.worktable.R;

/**
 * A cell of the worktable grid: its label, its icon and its red count badge.
 */
public class WorktableViewHolder extends BaseViewHolder {
    public TextView content;
    public ImageView icon;
    public TextView redNum;

    public WorktableViewHolder(View view) {
        super(view);
        content = view.findViewById(R.id.content);
        icon = view.findViewById(R.id.icon);
        // A layout without one of these ids leaves the matching field null.
        redNum = view.findViewById(R.id.redNum);
    }
}
