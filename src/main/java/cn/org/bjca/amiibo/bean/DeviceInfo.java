/*
 * Write-only record of device and app details that the activation, precheck, reactivation and
 * registration requests embed; each setter stores its argument unchanged, and fields left unset
 * stay null.
 */
package cn.org.bjca.amiibo.bean;

public class DeviceInfo {
    private String imei;
    private String imsi;
    private String osVersion;
    private String deviceName;
    private String wifiSSID;
    private String appVersion;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
