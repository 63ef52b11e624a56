/*
 * Hands row taps to one listener with the item, its position and the holder of type H, so it fits
 * any adapter.
 */
package com.norbetro.listener;

/**
 * Taps on an adapter row: a child view of the row (viewId tells which) or the row itself.
 */
public interface AdapterClickItemListener<T, H> {

    void onClickChildViewItem(T item, int position, H helper, int viewId);

    void onClickRootViewItem(T item, int position, H helper);
}
