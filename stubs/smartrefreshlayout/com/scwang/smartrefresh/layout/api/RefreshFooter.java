/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh), which no
 * registry serves: the view shown below the content while the layout loads more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's footer interface reports a pull as a percent and an offset. This stub passes only
 * whether letting go would start loading.
 */
public interface RefreshFooter {
    View getView();

    /** Called while the user drags it into view: armed is true once letting go would start. */
    void onPulling(boolean armed);

    /** Called when loading more starts (true) and when it ends (false). */
    void onLoading(boolean loading);
}
