/*
 * Asks the soft-certificate server for the status of the certificate with the given certSn.
 */
package cn.org.bjca.amiibo.protocols.soft;

public class SoftCertStatusRequest {
    private String certSn;

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }
}
