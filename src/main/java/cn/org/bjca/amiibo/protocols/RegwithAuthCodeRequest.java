/*
 * Write-only registration request built from an auth code, a user type, an app id and device
 * details. The setters store values as given, and the DeviceInfo is held by reference.
 */
package cn.org.bjca.amiibo.protocols;

import cn.org.bjca.amiibo.bean.DeviceInfo;

public class RegwithAuthCodeRequest {
    private String userType;
    private String appId;
    private String authCode;
    private DeviceInfo deviceInfo;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
