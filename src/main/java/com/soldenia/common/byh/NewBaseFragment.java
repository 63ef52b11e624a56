/*
 * Base fragment that builds its page over the fragment lifecycle: onAttach keeps the host context,
 * onCreateView inflates the layout, and onViewCreated binds views, wires the back button,
 * registers with EventBus and finally calls init(). Unlike NewBaseActivity, registration comes
 * before the subclass hook, so a sticky event's handler runs before init() has found any views.
 */
package com.soldenia.common.byh;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.doctor.libdata.R;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base page: inflates getLayoutId() into rootView, binds its ButterKnife views, finds the tool
 * bar's title text, wires the tool bar's back button to clickLeftBack(), registers with EventBus
 * when the page has @Subscribe methods, then calls init().
 */
public abstract class NewBaseFragment extends SupportFragment {
    protected Context mContext;
    protected View rootView;
    protected TextView vToolTitleTextView;
    /** The tool bar's back button (vToolLeftImgView), null when the page has none. */
    protected View vToolLeftImage;
    protected View vTitleLayout;

    protected abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set before the view exists, so mContext is usable from onCreateView on.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container so its layout params apply, but not attached, since the
        // fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against rootView, which is the view passed in because onCreateView returned it.
        ButterKnife.bind(this, rootView);
        vToolTitleTextView = rootView.findViewById(R.id.vToolTitleTextView);
        View toolView = this instanceof IToolView ? ((IToolView) this).getVToolView() : rootView;
        View back = toolView == null ? null : toolView.findViewById(R.id.vToolLeftImgView);
        if (back != null) back.setOnClickListener(v -> clickLeftBack());
        vToolLeftImage = back;
        // Uses the same class-hierarchy scan as the activity base; a page without a @Subscribe
        // method is never registered.
        if (NewBaseActivity.hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    public Context getMContext() {
        return mContext;
    }

    /**
     * Searches rootView, so it only works once onCreateView has run.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findViewById(View root, int id) {
        return root.findViewById(id);
    }

    public void showShortToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * The tool bar's back button: finishCurrentView() of a tool-bar page, else the back key of
     * the hosting activity (pops this page, or closes the activity at its root page).
     */
    protected void clickLeftBack() {
        if (this instanceof IToolView) {
            ((IToolView) this).finishCurrentView();
        } else {
            _mActivity.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy(), and only if onViewCreated registered it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
