/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (com.scwang.smartrefresh), which no
 * registry serves: told when the layout starts refreshing.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
