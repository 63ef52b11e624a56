/*
 * Mutable holder of the one certificate serial number whose status is queried.
 */
package cn.org.bjca.amiibo.parmas;

public class GetCertStatusInfo {
    private String certSn;

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }
}
