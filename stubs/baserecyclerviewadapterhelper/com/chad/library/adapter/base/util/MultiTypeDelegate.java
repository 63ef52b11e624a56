/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiTypeDelegate (com.chad.library), which no
 * registry serves: maps each item to a view type and each view type to its row layout.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : 0;
    }

    public final int getLayoutId(int viewType) {
        int layoutId = layouts.get(viewType, 0);
        // An unregistered type throws in this stub, whereas the library returns a not-found value
        // instead.
        if (layoutId == 0) {
            throw new IllegalArgumentException("no layout registered for item type " + viewType);
        }
        return layoutId;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
