/*
 * Shows short toasts, silently ignoring null or empty messages.
 */
package com.eltavel.module.onlineoutser.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.blankj.utilcode.util.Utils

/**
 * Short toasts of the consultation screens; an empty message shows nothing.
 */
object ToastUtils {

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        // Uses the application context, so callers need no activity.
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    }

    /** Shows the string resource resId. */
    fun showShortByRes(resId: Int) {
        // The resolved text goes through show, so an empty resource string also shows nothing.
        show(Utils.getApp().getString(resId))
    }

    /** Shows the message in the middle of the screen. */
    fun center(context: Context, msg: String?) {
        if (msg.isNullOrEmpty()) return
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        // Zero x and y offsets keep the toast exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
