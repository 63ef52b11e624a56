/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh), which no
 * registry serves: the view shown above the content while the layout refreshes.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's header interface reports a pull as a percent and an offset. This stub passes only
 * whether letting go would start refreshing.
 */
public interface RefreshHeader {
    View getView();

    /** Called while the user drags it into view: armed is true once letting go would start. */
    void onPulling(boolean armed);

    /** Called when refreshing starts (true) and when it ends (false). */
    void onRefreshing(boolean refreshing);
}
