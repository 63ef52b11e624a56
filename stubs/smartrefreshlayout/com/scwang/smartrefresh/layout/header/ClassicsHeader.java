/*
 * Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (com.scwang.smartrefresh), which no
 * registry serves: a line of text above the content that says whether pulling further, letting
 * go, or refreshing is going on.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * This stub is a bare TextView. The library's ClassicsHeader is a layout that holds an arrow, a
 * progress image and a last-update line beside its title.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText(REFRESH_HEADER_PULLDOWN);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(boolean armed) {
        setText(armed ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLDOWN);
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        setText(refreshing ? REFRESH_HEADER_REFRESHING : REFRESH_HEADER_PULLDOWN);
    }
}
