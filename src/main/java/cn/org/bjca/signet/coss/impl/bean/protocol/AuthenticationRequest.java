/*
 * Holds seven string fields for an authentication request: msspId, keyId, the device fields imei,
 * osVersion, appVersion and deviceName, and appId. Each setter stores its value as given, and
 * nothing here checks or fills in values, so an unset field is null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/authentication 的请求。
 */
public class AuthenticationRequest {
    private String msspId;
    private String keyId;
    private String imei;
    private String osVersion;
    private String appVersion;
    private String deviceName;
    private String appId;

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
