/*
 * Sends the over-number request for one order on an IO thread and handles the answer on the main
 * thread. A 200 answer hands the server's message to the OverNumberListener, with null turned into
 * an empty string; any other code, or a failed call, only shows a toast.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.impl.OverNumberListener
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The doctor's operations on an order from its chat. */
class ImOperalImplModel {
    companion object {
        /** Passes the order's number (over number); the listener hears the server's message. */
        @JvmStatic
        fun overNumber(admId: String?, orderId: String?, listener: OverNumberListener) {
            // A null admId or orderId is sent as an empty string, so the body always holds both
            // keys.
            val body = mapOf("admId" to (admId ?: ""), "orderId" to (orderId ?: ""))
            ApiService.get().overNumber(VertifyDataUtil.getInstance().appCode, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    if (res.code == 200) listener.onOverResult(res.msg ?: "") else ToastUtils.show(res.msg)
                }, { ToastUtils.show("过号失败") })
        }
    }
}
