/*
 * Meant for compose on a request's Observable. The network call stays off the main thread, and
 * views may be touched in onNext, onError and onComplete.
 */
package com.soldenia.common.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulesSwitch {
    /** Runs the request on the io scheduler and delivers its result on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
