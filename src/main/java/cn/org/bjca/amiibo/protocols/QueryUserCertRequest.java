/*
 * Write-only certificate query by msspId, verifyId and app id; the setters store values without
 * checks.
 */
package cn.org.bjca.amiibo.protocols;

public class QueryUserCertRequest {
    private String msspId;
    private String verifyId;
    private String appId;

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
