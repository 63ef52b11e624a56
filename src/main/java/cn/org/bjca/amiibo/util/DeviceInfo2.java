/*
 * Reads device and environment details from Android services; getDeviceId supplies the identifier
 * that CertCryptoHelper mixes into every derived key, so changing how it is computed or stored
 * invalidates those keys.
 */
package cn.org.bjca.amiibo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.org.bjca.gaia.assemb.exception.PkiException;

public class DeviceInfo2 {
    public static String getModel() {
        Build build = new Build();
        return Build.MODEL;
    }

    public static String getAndroidId(Context mContext) {
        String deviceId = Settings.System.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceId;

    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }
    /**
     * Finds the current process by pid among running app processes and returns an empty string if
     * none matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
    /**
     * Returns the identifier cached under IMEI_CONFIG; only when that value is exactly empty is it
     * built as Base64 of SHA-1 over Android ID plus process name, 28 characters, and cached. If
     * hashing fails null is returned and nothing is cached, so the next call tries again.
     */
    public static String getDeviceId(Context mContext) {
        String deviceId;
        deviceId  = ConfigReader.getValue(mContext, "IMEI_CONFIG");
        if ("".equals(deviceId)) {
            String android_id =  getAndroidId(mContext);

            String app_name = getProcessName(mContext);

            byte[] source = (android_id + app_name).getBytes();

            byte[] sha256Source = null;
            try {
                sha256Source = CryptoHelper.sha1(source);
                deviceId = Base64Util.encode(sha256Source);
                ConfigReader.put(mContext, "IMEI_CONFIG", deviceId);
            }catch (PkiException e) {
                e.printStackTrace();
                return null;
            }
        }
        return deviceId;

    }

    /**
     * 返回电话信息
     */
    public static String getPhoneInfo(Context mContext) {
        // 手机类型
        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // 手机号码
        String phoneNumber = "";
        // Always an empty string; the telephony service is fetched but not read.
        return phoneNumber;
    }

    public static String getWifiSsid(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }
}
