/*
 * DisposableObserver calls onStart on subscription, which opens the dialog; onError and onComplete
 * both close it, and onNext is left to the subclass. attachContext must return a running activity,
 * or GlobeLoadingHelper shows nothing.
 */
package com.soldenia.common.rx;

import android.content.Context;
import android.util.Log;

import com.soldenia.common.util.GlobeLoadingHelper;

import io.reactivex.observers.DisposableObserver;

/**
 * Shows the loading dialog over attachContext() from the start of the request until it
 * completes or fails; the answer itself goes to onNext as it is.
 */
public abstract class ProgressDialogObserver<T> extends DisposableObserver<T> {
    /**
     * Called once, at subscription.
     */
    protected abstract Context attachContext();

    @Override
    protected void onStart() {
        super.onStart();
        GlobeLoadingHelper.show(attachContext());
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ProgressDialogObserver", "request error", e);
        GlobeLoadingHelper.dissmiss();
    }

    @Override
    public void onComplete() {
        GlobeLoadingHelper.dissmiss();
    }
}
