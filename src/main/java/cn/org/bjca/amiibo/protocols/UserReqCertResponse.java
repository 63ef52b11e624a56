/*
 * Reply to a certificate request: the MsspResponseBase fields plus a map of certificates keyed by
 * string.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.Map;

public class UserReqCertResponse extends MsspResponseBase {
    private Map<String, String> certs;

    public Map<String, String> getCerts() {
        return certs;
    }
}
