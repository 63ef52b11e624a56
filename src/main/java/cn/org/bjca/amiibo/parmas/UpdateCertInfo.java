/*
 * Mutable parameters for replacing a soft certificate. It has the same nickName, pin, certType and
 * modeType fields as the soft path of ReqCertInfo, but no activation code. Values are stored
 * unchanged, and unset fields read as null.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiUpdateCert: a new soft certificate for nickName.
 */
public class UpdateCertInfo {
    private String nickName;
    private String pin;
    private String certType;
    private String modeType;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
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
