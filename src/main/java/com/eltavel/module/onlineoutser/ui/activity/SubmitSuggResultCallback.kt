/*
 * Receives the server's answer to a submitted opinion as an RxJava Observer. Success closes the
 * screen held by the listener, and any other result only shows a toast.
 */
package com.eltavel.module.onlineoutser.ui.activity

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.util.StringsUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** The answer to a submitted opinion: done (code "1") closes the screen, otherwise the server's message. */
internal class SubmitSuggResultCallback(private val listener: SubmitSuggClickListener) : Observer<BaseResponse<Any>> {
    /**
     * The subscription is not kept, so it can't be disposed from here.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse<Any>) {
        // Putting the literal first makes a null code count as failure.
        if ("1" == t.code) {
            ToastUtils.show(StringsUtils.getString(R.string.onlineoutser_caozuochenggong))
            // The activity is reached through the listener, so the listener must still hold a live
            // screen.
            listener.activity.finish()
        } else {
            ToastUtils.show(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        // Every stream error gets the same network message, and the screen stays open.
        ToastUtils.show("网络异常")
    }

    override fun onComplete() {
    }
}
