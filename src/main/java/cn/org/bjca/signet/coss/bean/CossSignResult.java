/*
 * Sign outcome with signature value, certificate and sign id. CossApiCore always delivers the
 * CossSignPinResult subclass, even to CossSignCallBack.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 签名的结果。
 */
public class CossSignResult extends CossResultBase {
    private String signature;
    private String cert;
    private String signId;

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

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
