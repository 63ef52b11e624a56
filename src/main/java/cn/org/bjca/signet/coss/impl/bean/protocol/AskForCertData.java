/*
 * Holds two strings, certStatus and cert, with plain accessors. AskForCertResponse uses it as its
 * data type, and nothing here parses or checks the values.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/askForCert 应答的 data。
 */
public class AskForCertData {
    private String certStatus;
    private String cert;

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
