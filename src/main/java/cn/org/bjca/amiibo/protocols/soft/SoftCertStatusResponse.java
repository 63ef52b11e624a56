/*
 * Holds two separate status fields: the outer int status is the answer's own result, while
 * Data.status is a string holding the certificate state, so a check must read the right one.
 */
package cn.org.bjca.amiibo.protocols.soft;

/**
 * Soft-certificate status answer; data.status is "0" valid, "1" frozen, "2" revoked.
 */
public class SoftCertStatusResponse {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
