/*
 * The cells are built in code, not from a layout. setItems copies the items and replaces every
 * child with a new TextView per item, in list order. Each tap reads mListener when it happens, so
 * the listener can be set before or after setItems.
 */
package com.eltavel.module.onlineoutser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's function panel: one cell per item (icon above its name), four to a row; a tap tells
 * the listener the item's key.
 */
public class FuncPanel extends GridLayout {

    /** A function of the panel: its name, icon and the key its tap reports. */
    public static class Item {
        public final String name;
        public final int icon;
        public final String key;

        public Item(String name, int icon, String key) {
            this.name = name;
            this.icon = icon;
            this.key = key;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String key);
    }

    private final List<Item> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public FuncPanel(Context context) {
        this(context, null);
    }

    public FuncPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With four columns, items fill each row from left to right. Six items give one full row
        // and a second row of two.
        setColumnCount(4);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public void setItems(List<Item> items) {
        mItems.clear();
        mItems.addAll(items);
        removeAllViews();
        // This is 8 density-independent pixels on each side; for example, 16 px at density 2.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (Item item : items) {
            TextView cell = new TextView(getContext());
            cell.setText(item.name);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            // The key is also the view's tag, so code holding only the cell can tell which item it
            // is.
            cell.setTag(item.key);
            cell.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(item.key);
                }
            });
            // Width 0 plus a weight of 1 makes the four columns split the panel width equally
            // instead of sizing to their text.
            LayoutParams lp = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            lp.width = 0;
            addView(cell, lp);
        }
    }
}
