/*
 * Mutable certificate-request parameters with one getter and one setter per string field; values
 * are stored as given, and unset fields read as null.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiReqCert: with an activation code a cloud certificate is enrolled on the MSSP server, otherwise a soft
 * certificate (certType SOFT_RSA/SOFT_SM2, modeType sent to the server) is applied for under nickName.
 */
public class ReqCertInfo {
    private String activationCode;
    /**
     * Stored as plain text, like every other field.
     */
    private String pin;
    private String nickName;
    /**
     * Any string is accepted here, even though SoftCertType names the two expected values.
     */
    private String certType;
    /**
     * Passed through untouched; this class gives it no meaning.
     */
    private String modeType;

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }
}
