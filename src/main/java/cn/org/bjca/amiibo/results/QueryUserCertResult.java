/*
 * Result of a user certificate query: signCert, encCert, certChain and userPin as strings, plus a
 * userCertList, beside the inherited errCode and errMsg; every field stays null until its setter
 * runs.
 */
package cn.org.bjca.amiibo.results;

import java.util.List;

public class QueryUserCertResult extends SignetBaseResult {
    private String signCert;
    private String encCert;
    private String certChain;
    private String userPin;
    /**
     * Raw List: the element type is not declared, so callers must cast each entry themselves.
     */
    private List userCertList;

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

    public List getUserCertList() {
        return userCertList;
    }

    public void setUserCertList(List userCertList) {
        this.userCertList = userCertList;
    }
}
