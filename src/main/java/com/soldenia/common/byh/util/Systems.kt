/*
 * Starts the dialer from the application context, so no Activity is needed.
 */
package com.soldenia.common.byh.util

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

/** Hands work to the phone's own apps. */
object Systems {
    /** Opens the dialer on the number; an empty number only says so. */
    fun call(phone: String?) {
        // Null, empty and whitespace-only numbers all end at the toast.
        if (phone.isNullOrBlank()) {
            ToastUtils.showShort("暂无电话号码")
            return
        }
        // NEW_TASK is required because the application context is not an Activity.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Utils.getApp().startActivity(intent)
    }
}
