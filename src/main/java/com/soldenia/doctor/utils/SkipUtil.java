/*
 * Starts an activity by class with a plain Intent, optionally finishing the caller so back does
 * not return to it.
 */
package com.soldenia.doctor.utils;

import android.app.Activity;
import android.content.Intent;

public class SkipUtil {
    /** Opens cls from activity, and finishes activity when isFinish is true. */
    public static void skipActivity(Activity activity, Class<?> cls, boolean isFinish) {
        activity.startActivity(new Intent(activity, cls));
        if (isFinish) activity.finish();
    }
}
