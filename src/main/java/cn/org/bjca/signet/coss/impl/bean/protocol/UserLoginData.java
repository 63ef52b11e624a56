package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/userlogin 应答的 data。
 */
public class UserLoginData {
    private String accessToken;
    private String certStatus;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }
}
