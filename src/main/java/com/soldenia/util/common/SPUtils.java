/*
 * Wraps one private preferences file with typed getters that fall back to fixed defaults and
 * setters that write in the background.
 */
package com.soldenia.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's SharedPreferences file "config". A missing string reads as "",
 * a missing boolean as false and a missing int as 0.
 */
public class SPUtils {
    private static final String NAME = "config";

    /**
     * The file is looked up on every call; the framework hands back the same SharedPreferences
     * object for the same name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a read right after this sees
        // the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getSharedIntData(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
