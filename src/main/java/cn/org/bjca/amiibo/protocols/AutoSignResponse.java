/*
 * Read-only signing answer with a status, a message and a nested Data holding the signature and
 * certificate.
 */
package cn.org.bjca.amiibo.protocols;

/**
 * AuthSignService answer: status "200" is success.
 */
public class AutoSignResponse {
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
     * A static nested class, so it exists without an outer instance; getData returns null when no
     * data was set.
     */
    public static class Data {
        private String signature;
        private String cert;

        public String getSignature() {
            return signature;
        }

        public String getCert() {
            return cert;
        }
    }
}
