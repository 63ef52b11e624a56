/*
 * Read-only SM2 request inputs (the to-be-signed request, a server signature and the server public
 * key), each returned unchanged.
 */
package cn.org.bjca.amiibo.bean;

public class Sm2P10ParamBean {
    private String sm2TBSCertReq;
    private String sm2ServerSign;
    private String sm2ServerPubKey;

    public String getSm2TBSCertReq() {
        return sm2TBSCertReq;
    }

    public String getSm2ServerSign() {
        return sm2ServerSign;
    }

    public String getSm2ServerPubKey() {
        return sm2ServerPubKey;
    }
}
