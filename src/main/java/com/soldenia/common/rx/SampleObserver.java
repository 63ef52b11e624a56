/*
 * Implements Observer directly and ignores the Disposable it is given, so a subscription made with
 * it cannot be cancelled through it. onComplete does nothing.
 */
package com.soldenia.common.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The simplest observer: only onNext is to be written; errors are logged.
 */
public abstract class SampleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("SampleObserver", "request error", e);
    }

    @Override
    public void onComplete() {
    }
}
