package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 协同签名服务请求的公共部分：访问令牌。
 */
public class CossRequestBase {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
