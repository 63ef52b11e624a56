package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 注册与 /mobile/v1/signConfirm 应答的 data；policy 为 CossAppPolicy 的 JSON。
 */
public class RegWithAuthCodeData {
    private String accessToken;
    private String msspId;
    private String name;
    private String mobile;
    private String policy;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }
}
