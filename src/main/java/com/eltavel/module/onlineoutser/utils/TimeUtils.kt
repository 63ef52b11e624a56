/*
 * Formats server times for display.
 */
package com.eltavel.module.onlineoutser.utils

/** Time texts of the report screens. */
object TimeUtils {
    /**
     * A server time "yyyy-MM-dd HH:mm:ss" (or with a "T" between date and time) shown to the
     * minute; a shorter text is returned as it is, null as "".
     */
    @JvmStatic
    fun filterSpeTimeS(time: String?): String {
        if (time == null) return ""
        val t = time.replace('T', ' ')
        // A 19-character value keeps its first 16 characters, which drops the last colon and the
        // seconds. A value of 16 characters or fewer passes through after the 'T' replacement.
        return if (t.length > 16) t.substring(0, 16) else t
    }
}
