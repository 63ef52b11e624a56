/*
 * Activation result as a string map, returned directly without copying.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.Map;

public class ActiveUserResponse extends MsspResponseBase {
    private Map<String, String> userActiveResult;

    public Map<String, String> getUserActiveResult() {
        return userActiveResult;
    }
}
