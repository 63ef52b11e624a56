/*
 * Exposes one eagerly created shared instance whose only method asks the utility library's
 * ActivityUtils for the top activity on each call, keeping no state of its own, so the answer is
 * fresh every time.
 */
package com.soldenia.common.byh.event;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Knows the activity in the foreground, for code that has none at hand (dialogs opened from
 * helpers); it follows the activity stack that Utils keeps since the app started.
 */
public class ForegroundCallbacks {
    private static final ForegroundCallbacks INSTANCE = new ForegroundCallbacks();

    public static ForegroundCallbacks get() {
        return INSTANCE;
    }

    /** The activity on top, or null when none is open. */
    public Activity getForceActivity() {
        return ActivityUtils.getTopActivity();
    }
}
