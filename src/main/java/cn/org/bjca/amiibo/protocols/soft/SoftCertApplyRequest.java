/*
 * Request to the soft-certificate server carrying appId, certId, certType and p10, all strings set
 * through setters; unlike the MSSP requests, it has no base class.
 */
package cn.org.bjca.amiibo.protocols.soft;

public class SoftCertApplyRequest {
    private String appId;
    private String certId;
    private String certType;
    private String p10;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }
}
