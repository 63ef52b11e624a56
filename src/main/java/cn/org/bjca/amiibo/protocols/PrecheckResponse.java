/*
 * Read-only precheck answer that adds one result string to the base error fields.
 */
package cn.org.bjca.amiibo.protocols;

/**
 * result: AUTHCODE_RIGHT, NO_USER or another state.
 */
public class PrecheckResponse extends MsspResponseBase {
    private String result;

    public String getResult() {
        return result;
    }
}
