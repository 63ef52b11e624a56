/*
 * Connects SelectDocActivity's @BindView fields and @OnClick methods to views in its layout, and
 * clears them again. The constructor looks up each view by id; the ButterKnife Utils calls throw
 * if a view is missing or has the wrong type. It then attaches debouncing click listeners to the
 * three filter headers, which call clickSetting, clickKeShi and clickZhiChe. unbind nulls the
 * fields, removes the listeners and works only once.
 */
package com.soldenia.doctor.worktable.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldenia.doctor.worktable.R;

public class SelectDocActivity_ViewBinding implements Unbinder {
    private SelectDocActivity target;

    /**
     * The three header views are kept so that unbind can remove their click listeners.
     */
    private View tvDicView;
    private View tvKeView;
    private View tvZhiView;

    public SelectDocActivity_ViewBinding(SelectDocActivity target) {
        // Uses the window's decor view as the root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SelectDocActivity_ViewBinding(final SelectDocActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.fram_view = Utils.findRequiredViewAsType(source, R.id.fram_view, "field 'fram_view'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_Dic_, "field 'tv_Dic_' and method 'clickSetting'");
        target.tv_Dic_ = Utils.castView(view, R.id.tv_Dic_, "field 'tv_Dic_'", TextView.class);
        tvDicView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a double tap opens the filter screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting();
            }
        });
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        target.iv_Dic_ = Utils.findRequiredViewAsType(source, R.id.iv_Dic_, "field 'iv_Dic_'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_Ke_, "field 'tv_Ke_' and method 'clickKeShi'");
        target.tv_Ke_ = Utils.castView(view, R.id.tv_Ke_, "field 'tv_Ke_'", TextView.class);
        tvKeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickKeShi();
            }
        });
        target.iv_Ke_ = Utils.findRequiredViewAsType(source, R.id.iv_Ke_, "field 'iv_Ke_'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_Zhi_, "field 'tv_Zhi_' and method 'clickZhiChe'");
        target.tv_Zhi_ = Utils.castView(view, R.id.tv_Zhi_, "field 'tv_Zhi_'", TextView.class);
        tvZhiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickZhiChe();
            }
        });
        target.iv_Zhi_ = Utils.findRequiredViewAsType(source, R.id.iv_Zhi_, "field 'iv_Zhi_'", ImageView.class);
        target.ll_bottom_view_is_show = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view_is_show, "field 'll_bottom_view_is_show'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectDocActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.fram_view = null;
        target.tv_Dic_ = null;
        target.btn_submit = null;
        target.iv_Dic_ = null;
        target.tv_Ke_ = null;
        target.iv_Ke_ = null;
        target.tv_Zhi_ = null;
        target.iv_Zhi_ = null;
        target.ll_bottom_view_is_show = null;

        // The listeners are removed, because they hold the activity through target.
        tvDicView.setOnClickListener(null);
        tvDicView = null;
        tvKeView.setOnClickListener(null);
        tvKeView = null;
        tvZhiView.setOnClickListener(null);
        tvZhiView = null;
    }
}
