/*
 * Reads the display metrics of the context's resources, so after a rotation it returns the new
 * height.
 */
package com.soldenia.common.guide.util;

import android.content.Context;

public class ScreenUtils {
    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
