/*
 * Reports the device model and OS strings, plus a stable device identifier. The identifier is
 * derived once and cached in preferences, so Sm4Crypto's key derivation sees the same value across
 * runs.
 */
package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;

public class DeviceInfo2 {

    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * On the first call, hashes the Android ID plus the package name with SHA-1 and stores the
     * Base64 result (28 characters for 20 bytes) under IMEI_CONFIG. Later calls return the stored
     * value without recomputing it.
     */
    public static String getDeviceId(Context context) throws PkiException {
        String imei = PrefsUtil.getString(context, "IMEI_CONFIG", "");
        if (TextUtils.isEmpty(imei)) {
            String androidId = getAndroidId(context);
            byte[] bytes = (androidId + context.getPackageName()).getBytes();
            imei = Base64.encodeToString(HashUtil.sha1Hash(bytes), Base64.NO_WRAP);
            PrefsUtil.put(context, "IMEI_CONFIG", imei);
        }
        return imei;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }
}
