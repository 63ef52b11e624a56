/*
 * Formats times with a new SimpleDateFormat on every call, so no formatter is shared between
 * threads. Each one uses the default locale.
 */
package com.soldenia.doctor.worktable.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts of the worktable.
 */
public class TimeUtil {
    /**
     * A UTC time of the backend ("2024-05-01T08:30:00.000+0000" or "2024-05-01T08:30:00Z") in the
     * device's time zone as "yyyy-MM-dd HH:mm"; a text that is no such time comes back unchanged.
     */
    public static String utc2Local(String utcTime) {
        if (utcTime == null) return "";
        // Turns the trailing Z into an explicit offset that the Z pattern letter accepts.
        String text = utcTime.trim().replace("Z", "+0000");
        // Tried in order: a time with milliseconds matches the first pattern, one without them the
        // second, and one with no offset is read as UTC by the third. Example: 08:30 UTC shows as
        // 16:30 on a device at UTC+8.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            SimpleDateFormat utc = new SimpleDateFormat(pattern, Locale.getDefault());
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = utc.parse(text);
                SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                local.setTimeZone(TimeZone.getDefault());
                return local.format(date);
            } catch (ParseException ignored) {
            }
        }
        // Returns the input as given, untrimmed and without the Z replacement.
        return utcTime;
    }

    /** Today's date in the device's time zone, in the given pattern (e.g. "yyyy-MM-dd"). */
    public static String getFormatToday(String pattern) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** A time in milliseconds in the given pattern (e.g. "yyyy-MM-dd HH:mm:ss"), in the device's time zone. */
    public static String getFormatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
