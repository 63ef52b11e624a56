/*
 * Read-only self-registration answer that adds an auth code to the base error fields.
 */
package cn.org.bjca.amiibo.protocols;

public class SelfRegResponse extends MsspResponseBase {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
