package com.soldenia.common.byh;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldenia.common.base.kt.IToolView;
import com.soldenia.doctor.libdata.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base screen: inflates getContentLayoutId() into rootView, wires the tool bar's back button
 * when the screen is an IToolView, then calls start().
 */
public abstract class NewBaseActivity extends SupportActivity {
    protected Context mContext;
    protected View rootView;

    /** Whether the screen reports page statistics; the screens here answer false. */
    public boolean initYm() {
        return false;
    }

    public abstract int getContentLayoutId();

    public abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        rootView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        setContentView(rootView);
        if (this instanceof IToolView) {
            View toolView = ((IToolView) this).getVToolView();
            View back = toolView == null ? null : toolView.findViewById(R.id.vToolLeftImgView);
            if (back != null) back.setOnClickListener(v -> ((IToolView) this).finishCurrentView());
        }
        start();
    }
}
