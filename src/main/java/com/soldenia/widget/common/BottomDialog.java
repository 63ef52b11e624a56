/*
 * Builds a full-width dialog aligned to the bottom, inside its own constructor, from the
 * subclass's layout, then calls initView so the subclass can bind views on mRootView.
 */
package com.soldenia.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog along the bottom of the screen, as wide as the screen. Its view (getLayoutId()) is
 * made and initView() runs when the dialog is constructed, so the subclass can fill it before
 * show(); field initializers of the subclass run after initView().
 */
public abstract class BottomDialog extends Dialog {
    protected Context mContext;
    protected View mRootView;

    public BottomDialog(Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView; the framework refuses to change window features once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // window layout below sets the size.
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(mRootView);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog frame, so only the layout's own background shows and the
            // window can reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
