/*
 * Read-only registration answer that adds an MSSP id, a mobile number, a name, an access token and
 * a policy to the base error fields; appPolicy stays a plain string.
 */
package cn.org.bjca.amiibo.protocols;

public class RegWithAuthCodeResponse extends MsspResponseBase {
    private String msspID;
    private String mobile;
    private String name;
    private String accessToken;
    private String appPolicy;

    public String getMsspID() {
        return msspID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppPolicy() {
        return appPolicy;
    }
}
