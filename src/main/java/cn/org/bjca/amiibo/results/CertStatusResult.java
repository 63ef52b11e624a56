/*
 * Result of a certificate status query: the certStatus string plus the inherited errCode and
 * errMsg.
 */
package cn.org.bjca.amiibo.results;

public class CertStatusResult extends SignetBaseResult {
    private String certStatus;

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }
}
