/*
 * Write-only precheck request: app id, device details, user type, auth code and an identity record
 * with pictures. The DeviceInfo and UserInfoBean objects are held by reference, not copied.
 */
package cn.org.bjca.amiibo.protocols;

import cn.org.bjca.amiibo.bean.DeviceInfo;
import cn.org.bjca.amiibo.bean.UserInfoBean;

public class PrecheckRequest {
    private String appId;
    private DeviceInfo deviceInfo;
    private String userType;
    private String authCode;
    private UserInfoBean userInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
