/*
 * Subclasses write only onNext. An error is logged with its stack trace and shown to no one, and
 * completion does nothing.
 */
package com.soldenia.common.byh.widget;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a request made quietly: no progress dialog; a failed request is only logged.
 */
public abstract class NoDialogObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        Log.w("NoDialogObserver", "request error", e);
    }

    @Override
    public void onComplete() {
    }
}
