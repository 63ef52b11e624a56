/*
 * Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter (com.scwang.smartrefresh), which no
 * registry serves: a line of text below the content that says whether pulling further, letting
 * go, or loading is going on.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * This stub is a bare TextView. The library's ClassicsFooter is a layout that holds an arrow and a
 * progress image beside its title.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText(REFRESH_FOOTER_PULLUP);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(boolean armed) {
        setText(armed ? REFRESH_FOOTER_RELEASE : REFRESH_FOOTER_PULLUP);
    }

    @Override
    public void onLoading(boolean loading) {
        setText(loading ? REFRESH_FOOTER_LOADING : REFRESH_FOOTER_PULLUP);
    }
}
