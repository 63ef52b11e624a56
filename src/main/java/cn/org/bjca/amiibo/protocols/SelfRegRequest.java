/*
 * Write-only self-registration request that pairs an app id with a SelfRegUserInfo held by
 * reference.
 */
package cn.org.bjca.amiibo.protocols;

import cn.org.bjca.amiibo.bean.SelfRegUserInfo;

public class SelfRegRequest {
    private String appId;
    private SelfRegUserInfo userInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserInfo(SelfRegUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
