/*
 * Read-only bundle of four RSA request strings (signature algorithm, to-be-signed request, server
 * signature and public key); the getters return them unchanged.
 */
package cn.org.bjca.amiibo.bean;

public class RsaP10ParamBean {
    private String rsaSignAlg;
    private String rsaTBSCertReq;
    private String rsaServerSign;
    private String rsaPubKey;

    public String getRsaSignAlg() {
        return rsaSignAlg;
    }

    public String getRsaTBSCertReq() {
        return rsaTBSCertReq;
    }

    public String getRsaServerSign() {
        return rsaServerSign;
    }

    public String getRsaPubKey() {
        return rsaPubKey;
    }
}
