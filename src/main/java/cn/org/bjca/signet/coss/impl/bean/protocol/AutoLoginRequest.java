/*
 * Holds eight string fields for a login request, declared in alphabetical order. It has every
 * field of AuthenticationRequest plus mobileID. Setters store values as given without validation,
 * so any field the caller does not set stays null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/userlogin 的请求。
 */
public class AutoLoginRequest {
    private String appId;
    private String appVersion;
    private String deviceName;
    private String imei;
    private String keyId;
    private String mobileID;
    private String msspId;
    private String osVersion;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getMobileID() {
        return mobileID;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
