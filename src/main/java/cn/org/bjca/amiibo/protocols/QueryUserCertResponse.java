/*
 * Read-only certificate query answer; each certificate is a string map, and the list is returned
 * as held.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.List;
import java.util.Map;

/**
 * AuthSignService answer: status "200" is success.
 */
public class QueryUserCertResponse {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * getData returns null when no data was set.
     */
    public static class Data {
        private List<Map<String, String>> certList;

        public List<Map<String, String>> getCertList() {
            return certList;
        }
    }
}
