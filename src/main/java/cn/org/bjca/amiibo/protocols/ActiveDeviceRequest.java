/*
 * Write-only device activation request: app id, device details, user identity, user type and
 * enterprise details. The nested DeviceInfo, UserInfo and EnterpriseInfo objects are held by
 * reference, so changing them after they are set changes what this request carries.
 */
package cn.org.bjca.amiibo.protocols;

import cn.org.bjca.amiibo.bean.DeviceInfo;
import cn.org.bjca.amiibo.bean.EnterpriseInfo;
import cn.org.bjca.amiibo.bean.UserInfo;

public class ActiveDeviceRequest {
    private String appId;
    private DeviceInfo deviceInfo;
    private UserInfo userInfo;
    private String userType;
    private EnterpriseInfo enterpriseInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setEnterpriseInfo(EnterpriseInfo enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }
}
