/*
 * Result of a signing call: the signature and cert strings and the userPin, each null until set,
 * beside the inherited errCode and errMsg.
 */
package cn.org.bjca.amiibo.results;

public class SignDataResult extends SignetBaseResult {
    private String signature;
    private String cert;
    private String userPin;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }
}
