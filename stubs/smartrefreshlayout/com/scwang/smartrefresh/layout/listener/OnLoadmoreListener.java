/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (com.scwang.smartrefresh), which no
 * registry serves: told when the layout starts loading more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
