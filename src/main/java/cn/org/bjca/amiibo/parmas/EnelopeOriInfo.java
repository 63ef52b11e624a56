/*
 * Mutable pair for envelope encryption; the getters and setters pass both strings through
 * unchanged, and unset fields read as null.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiEnvelopeEncrypt: the text and the recipient certificate (Base64).
 */
public class EnelopeOriInfo {
    private String oriData;
    private String cert;

    public String getOriData() {
        return oriData;
    }

    public void setOriData(String oriData) {
        this.oriData = oriData;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
