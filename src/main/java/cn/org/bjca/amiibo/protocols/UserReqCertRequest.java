/*
 * Certificate request payload on top of RequestBase: a version string and the p10Map of string
 * pairs, both filled through setters only.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.HashMap;

public class UserReqCertRequest extends RequestBase {
    private String version;
    private HashMap<String, String> p10Map;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setP10Map(HashMap<String, String> p10Map) {
        this.p10Map = p10Map;
    }
}
