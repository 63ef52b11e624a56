/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (com.chad.library), which no
 * registry serves: an item that names its own view type for a BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
