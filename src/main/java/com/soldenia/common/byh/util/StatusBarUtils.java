/*
 * Sets the colour directly on the Activity's window, which needs API level 21 or later.
 */
package com.soldenia.common.byh.util;

import android.app.Activity;

/**
 * Colours of the status bar.
 */
public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
