/*
 * Adds two wrappers over the parent's stampToDate and dateToLong that fill in the shared default
 * pattern.
 */
package com.soldenia.common.byh.util;

/**
 * The time helpers of child.TimeUtil, plus a timestamp formatted with a pattern and a
 * "yyyy-MM-dd HH:mm:ss" text read back as a timestamp.
 */
public class TimeUtil extends com.soldenia.common.byh.util.child.TimeUtil {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The time in milliseconds with the pattern, or as "yyyy-MM-dd HH:mm:ss" when it is null or empty. */
    public static String timeStamp2Date(long millis, String format) {
        // A null or empty pattern is swapped for the default before it reaches stampToDate.
        return stampToDate(millis, format == null || format.isEmpty() ? DEFAULT_FORMAT : format);
    }

    /** A "yyyy-MM-dd HH:mm:ss" text as milliseconds, or 0 when it cannot be read. */
    public static long parseTimeDate(String time) {
        // The 0 passed last is the value the caller gets back for text that cannot be read.
        return dateToLong(time, DEFAULT_FORMAT, 0);
    }
}
