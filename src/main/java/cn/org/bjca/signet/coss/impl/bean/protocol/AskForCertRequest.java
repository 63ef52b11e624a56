/*
 * Holds the user id, app id and key id for a certificate request. Setters store the values as
 * given without checks, and a field left unset stays null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/askForCert 的请求。
 */
public class AskForCertRequest {
    private String userId;
    private String appId;
    private String keyId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
