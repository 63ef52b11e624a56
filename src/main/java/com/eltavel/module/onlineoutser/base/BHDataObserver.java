/*
 * Implements the dispatcher's DataObserver for one activity, mapping loading calls to the global
 * loading helper and failures to short toasts.
 */
package com.eltavel.module.onlineoutser.base;

import android.app.Activity;

import com.eltavel.module.onlineoutser.net.DataObserver;
import com.eltavel.module.onlineoutser.net.DataObserverHook;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.util.GlobeLoadingHelper;

/**
 * The BH screens' observer of their requests: the loading dialog while a request runs, unless
 * a hook (mHook) that answers false handles it itself, and a toast for an error.
 */
public class BHDataObserver implements DataObserver {
    public DataObserverHook mHook;
    private final Activity activity;

    public BHDataObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        // Show and hide each ask the hook separately, so a hook must answer both the same way, or
        // a dialog may be left showing or never shown.
        if (mHook == null || mHook.showLoading()) {
            GlobeLoadingHelper.show(activity);
        }
    }

    @Override
    public void hideLoading() {
        if (mHook == null || mHook.hideLoading()) {
            GlobeLoadingHelper.dissmiss();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void tokenError() {
        // Only a toast; nothing here ends the session.
        ToastUtils.showShort("登录已失效，请重新登录");
    }
}
