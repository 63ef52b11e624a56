/*
 * Adds a two-argument skipActivity that calls the parent class's three-argument version with
 * false.
 */
package com.soldenia.util.worktable;

import android.app.Activity;

/**
 * Screen switching of the worktable: com.soldenia.doctor.utils.SkipUtil, plus opening a screen
 * while the current one stays open.
 */
public class SkipUtil extends com.soldenia.doctor.utils.SkipUtil {
    public static void skipActivity(Activity activity, Class<?> cls) {
        skipActivity(activity, cls, false);
    }
}
