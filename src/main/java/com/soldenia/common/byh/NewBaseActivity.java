/*
 * Base activity that sets up each screen in a fixed order inside onCreate: layout, view binding,
 * tool bar lookups, back button, then the subclass's start(), and only then EventBus. It registers
 * only when hasSubscriber() finds a @Subscribe method, since EventBus refuses to register an
 * object without one. NewBaseFragment uses the same check, and onDestroy() undoes the
 * registration.
 */
package com.soldenia.common.byh;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldenia.common.base.kt.IToolView;
import com.soldenia.doctor.libdata.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base screen: inflates getContentLayoutId() into rootView, binds its ButterKnife views, finds
 * the tool bar's title and right texts, wires the tool bar's back button to clickLeftBack(),
 * calls start(), then registers with EventBus when the screen has @Subscribe methods.
 */
public abstract class NewBaseActivity extends SupportActivity {
    protected Context mContext;
    protected View rootView;
    protected TextView vToolTitleTextView;
    protected TextView vToolRightTextView;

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
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied;
        // setContentView then fills the window with it.
        rootView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        setContentView(rootView);
        // Must follow setContentView, as ButterKnife finds the bound views in the activity's
        // window.
        ButterKnife.bind(this);
        vToolTitleTextView = rootView.findViewById(R.id.vToolTitleTextView);
        vToolRightTextView = rootView.findViewById(R.id.vToolRightTextView);
        // A tool-bar screen looks for the back button only inside getVToolView(); a null tool view
        // or a layout without vToolLeftImgView leaves no back handler.
        View toolView = this instanceof IToolView ? ((IToolView) this).getVToolView() : rootView;
        View back = toolView == null ? null : toolView.findViewById(R.id.vToolLeftImgView);
        if (back != null) back.setOnClickListener(v -> clickLeftBack());
        start();
        // After start(): a sticky event is handed over on registering, and its handler fills the
        // views that start() finds.
        if (hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public Context getMContext() {
        return mContext;
    }

    public TextView getVToolTitleTextView() {
        return vToolTitleTextView;
    }

    /** The tool bar's back button: finishCurrentView() of a tool-bar screen, else finish(). */
    protected void clickLeftBack() {
        if (this instanceof IToolView) {
            ((IToolView) this).finishCurrentView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() stops events from reaching a screen that is being
        // torn down; the check skips screens that never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Whether the class or one of its bases declares an EventBus @Subscribe method. */
    static boolean hasSubscriber(Class<?> cls) {
        // Walks up from the concrete class, scanning declared methods of any visibility. It stops
        // at Object or at the first class whose name starts with android, which includes androidx,
        // so framework classes are never scanned.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android")) break;
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
