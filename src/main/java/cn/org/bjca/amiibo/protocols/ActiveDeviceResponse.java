/*
 * Read-only activation answer that adds a policy, an MSSP id, a mobile number and an access token
 * to the base error fields; appPolicy is a string, not an AppPolicy object.
 */
package cn.org.bjca.amiibo.protocols;

public class ActiveDeviceResponse extends MsspResponseBase {
    private String appPolicy;
    private String msspID;
    private String mobile;
    private String accessToken;

    public String getAppPolicy() {
        return appPolicy;
    }

    public String getMsspID() {
        return msspID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
