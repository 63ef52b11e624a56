/*
 * Write-only reactivation request (app id, device details and MSSP id); the DeviceInfo is held by
 * reference.
 */
package cn.org.bjca.amiibo.protocols;

import cn.org.bjca.amiibo.bean.DeviceInfo;

public class ReActiveRequest {
    private String appId;
    private DeviceInfo deviceInfo;
    private String msspID;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}
