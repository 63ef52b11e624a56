/*
 * Sign-job item whose signature is the only writable field; the other two can only be read.
 */
package cn.org.bjca.amiibo.bean;

/**
 * One item of a sign job: the data (Base64), the server's signing parameter and the signature.
 */
public class SignDataInfos {
    private String data;
    private String signParame;
    private String signature;

    public String getData() {
        return data;
    }

    public String getSignParame() {
        return signParame;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Replaces the stored signature on each call; passing null clears it.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
