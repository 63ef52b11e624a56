/*
 * A process-wide singleton object: init reads the token and app code from the stored login data,
 * so it belongs after login. Every call rebuilds the API services and reattaches the IM listener,
 * while the activity tracker is registered only once.
 */
package com.eltavel.module.onlineoutser

import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.im.TXMsgListener
import com.soldenia.common.byh.provider.UserSignProvider
import com.soldenia.common.byh.util.VertifyDataUtil
import com.tencent.imsdk.TIMManager

/**
 * The consultation module's hold on the app: the activity in front, kept by
 * BHMangerInitCallback, and the module's start once the doctor is logged in (init): its services
 * bound to the login's token and app code, and its IM: the listener of incoming messages
 * (TXMsgListener) and the login with the doctor's user sign (BHMangerImLoginCallback; without a
 * sign provider, the IM account of the login data).
 */
object BHManger {
    /** The most recently resumed activity. */
    var currtenActivity: Activity? = null

    /**
     * Null until the first init; once set, it marks the lifecycle callbacks as registered, so
     * later calls skip registering them again.
     */
    private var callbacks: BHMangerInitCallback? = null

    /** Starts the module for the logged-in doctor; a later call rebinds it to the current login. */
    fun init(app: Application) {
        if (callbacks == null) {
            callbacks = BHMangerInitCallback()
            app.registerActivityLifecycleCallbacks(callbacks)
        }
        // A missing value becomes an empty string, so ApiService.init still runs.
        val token = VertifyDataUtil.getInstance().getToken() ?: ""
        val appCode = VertifyDataUtil.getInstance().getAppCode() ?: ""
        ApiService.init(token, appCode)
        // Removing before adding keeps TXMsgListener registered once, however often init runs.
        TIMManager.getInstance().removeMessageListener(TXMsgListener)
        TIMManager.getInstance().addMessageListener(TXMsgListener)
        val callback = BHMangerImLoginCallback { TXMsgListener.getTimConversationList() }
        val signs = ARouter.getInstance().navigation(UserSignProvider::class.java)
        if (signs != null) signs.reqUserSign(callback) else callback.onErr(-1)
    }
}
