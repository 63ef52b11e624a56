/*
 * Kotlin shorthand that wires a request Observable through the shared scheduler transformer and an
 * RxBaseObserver, so a caller passes only its success lambda.
 */
package com.eltavel.lib.byhim.utils.rx

import com.soldenia.common.util.SchedulesSwitch
import com.soldenia.common.widget.RxBaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Sends the request on the io scheduler and hands a successful answer (code 200) to [next] on the
 * main thread; failed answers and errors go to RxBaseObserver's own handling.
 */
fun <T> Observable<T>.doOnRxBaseReqNext(next: (T) -> Unit): Disposable =
    compose(SchedulesSwitch.applySchedulers())
        .subscribeWith(object : RxBaseObserver<T>() {
            // Only the success hook is overridden; the caller keeps the returned Disposable to
            // cancel the request.
            override fun onReqNext(t: T) {
                next(t)
            }
        })
