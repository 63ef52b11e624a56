/*
 * User activation request that inherits accessToken from RequestBase; certParams is stored by
 * reference, so later edits to the map show through.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.HashMap;

public class ActiveUserRequest extends RequestBase {
    private String encPin4Back;
    private HashMap<String, String> certParams;

    public void setEncPin4Back(String encPin4Back) {
        this.encPin4Back = encPin4Back;
    }

    public void setCertParams(HashMap<String, String> certParams) {
        this.certParams = certParams;
    }
}
