package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences：普通配置，以及单独文件中的密钥种子。
 */
public class PrefsUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("signet_coss", Context.MODE_PRIVATE);
    }

    private static SharedPreferences securePrefs(Context context) {
        return context.getSharedPreferences("signet_coss_secure", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static String getSecureString(Context context, String key, String defValue) {
        return securePrefs(context).getString(key, defValue);
    }

    public static void putSecureString(Context context, String key, String value) {
        securePrefs(context).edit().putString(key, value).commit();
    }
}
