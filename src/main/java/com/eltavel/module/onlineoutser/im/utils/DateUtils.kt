/*
 * Formats a timestamp for the IM lists by comparing its calendar day with today's, in the device's
 * time zone.
 */
package com.eltavel.module.onlineoutser.im.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The times of the IM lists. */
object DateUtils {
    /**
     * A message or order time as the lists show it: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "yy-MM-dd HH:mm" before that.
     */
    @JvmStatic
    fun getDefDateString(time: Long): String {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val today = Calendar.getInstance()
        val sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        // A difference of 1 means yesterday. Both checks also need the same year, so 31 December
        // seen on 1 January gets the dated form, and so do future days, whose difference is
        // negative.
        val days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        return when {
            sameYear && days == 0 -> SimpleDateFormat("HH:mm", Locale.CHINA).format(then.time)
            sameYear && days == 1 -> "昨天 " + SimpleDateFormat("HH:mm", Locale.CHINA).format(then.time)
            else -> SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA).format(then.time)
        }
    }
}
