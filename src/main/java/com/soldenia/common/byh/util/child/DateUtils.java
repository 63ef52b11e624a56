/*
 * Formats the current date, a date some days away from today, and the current minute as text in
 * the device's default locale. formatTime hands its work to TimeUtil.
 */
package com.soldenia.common.byh.util.child;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date and dates relative to it, as text for request ranges and date pickers.
 */
public class DateUtils {
    /** Today as "yyyy-MM-dd". */
    public static String getDateNow() {
        return getDateBeforeNow(0);
    }

    /** Today moved by the given number of days (negative for earlier days) as "yyyy-MM-dd". */
    public static String getDateBeforeNow(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over into other months and years, so -1 on the first of a
        // month gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getCurTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm", as TimeUtil.formatTime gives it ("" for none). */
    public static String formatTime(Long times) {
        // This TimeUtil is the one in this package, which is the parent of util.TimeUtil.
        return TimeUtil.formatTime(times);
    }
}
