/*
 * Mutable parameter holder for envelope decryption: the encrypted data plus identifiers for
 * whichever key opens it. Each field has a plain getter and setter, nothing is checked or copied
 * when a field is set, and unset fields read as null.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiEnvelopeDecrypt: with an msspId the server helps (AuthSignService), otherwise the soft certificate nickName opens it.
 */
public class EnelopeEncryptedInfo {
    /**
     * Ciphertext as the caller supplies it; no decoding happens here.
     */
    private String encData;
    private String nickName;
    private String pin;
    private String msspId;
    private String certSn;
    private String decCert;
    /**
     * Algorithm name as free text; no value is checked against a fixed set.
     */
    private String algo;

    public String getEncData() {
        return encData;
    }

    public void setEncData(String encData) {
        this.encData = encData;
    }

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

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public String getDecCert() {
        return decCert;
    }

    public void setDecCert(String decCert) {
        this.decCert = decCert;
    }

    public String getAlgo() {
        return algo;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }
}
