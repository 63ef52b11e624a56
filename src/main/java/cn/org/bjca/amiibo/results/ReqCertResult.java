/*
 * Result of a certificate request handed to the caller: the msspID, signCert, encCert, certSn,
 * certChain and userPin strings beside the inherited errCode and errMsg. Every field is null until
 * its setter runs, so a caller cannot tell an unset value from one the server omitted, and success
 * has to be read from errCode instead.
 */
package cn.org.bjca.amiibo.results;

public class ReqCertResult extends SignetBaseResult {
    private String msspID;
    private String signCert;
    private String encCert;
    private String certSn;
    private String certChain;
    private String userPin;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public String getCertChain() {
        return certChain;
    }

    public void setCertChain(String certChain) {
        this.certChain = certChain;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }
}
