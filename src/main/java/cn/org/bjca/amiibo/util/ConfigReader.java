/*
 * Reads and writes string settings in one private preferences file named amiibo_config, reached
 * through the application context so every caller sees the same file.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings (APP_ID, server URLs, SEED_RANDOM, CURRENT_MSSP_ID, ...), kept in the app's
 * private SharedPreferences. A missing value reads as "".
 */
public class ConfigReader {
    private static final String PREFS_NAME = "amiibo_config";

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, so the value is stored before put
        // returns.
        prefs(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
