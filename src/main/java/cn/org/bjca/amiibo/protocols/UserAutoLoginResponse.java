/*
 * Reply to the automatic-login call, adding an access token and a sign image to the
 * MsspResponseBase fields; only getters are defined.
 */
package cn.org.bjca.amiibo.protocols;

public class UserAutoLoginResponse extends MsspResponseBase {
    private String accessToken;
    private String signImage;

    public String getAccessToken() {
        return accessToken;
    }

    public String getSignImage() {
        return signImage;
    }
}
