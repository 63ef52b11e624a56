/*
 * Read-only decryption answer. The plaintext sits one level down, so a reader calls
 * getData().getData(), and that chain fails if Data is null.
 */
package cn.org.bjca.amiibo.protocols;

/**
 * AuthSignService answer: status "200" is success.
 */
public class DecDataResponse {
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

    public static class Data {
        private String data;

        public String getData() {
            return data;
        }
    }
}
