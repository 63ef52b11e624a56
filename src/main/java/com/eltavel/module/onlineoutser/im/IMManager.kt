/*
 * Keeps the IM login state in process-wide fields that the chat screens read: userId decides which
 * messages count as sent by this doctor, and currentPeer names the chat on screen. The login goes
 * through TIMManager, whose success callback sets userId before running the caller's action.
 */
package com.eltavel.module.onlineoutser.im

import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/**
 * The doctor's IM session: who is logged in to Tencent IM and which conversation is open.
 */
object IMManager {
    /** The application context, for the IM file folders. */
    val mContext: Context
        get() = Utils.getApp()

    /** The IM account logged in, null before a login succeeds. */
    var userId: String? = null

    /** The peer of the conversation on screen, whose messages raise no notification. */
    var currentPeer: String? = null

    /**
     * Logs in to IM with the account and its user sign, then runs run on success. A failed login
     * leaves userId unchanged and does not run it.
     */
    fun loginWithRun(account: String, sign: String, run: () -> Unit) {
        TIMManager.getInstance().login(account, sign, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                Log.i("IMManager", "login failed: $code $desc")
            }

            override fun onSuccess() {
                // Set first, so the action already sees the logged-in account.
                userId = account
                run()
            }
        })
    }
}
