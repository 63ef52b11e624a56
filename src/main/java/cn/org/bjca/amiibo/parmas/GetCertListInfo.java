/*
 * Mutable query parameters for listing certificates (PIN, msspId, algorithm and certificate
 * serial), each a plain string with a getter and a setter. Nothing is validated here, and an
 * msspId that was never set reads as null, just like any other unset field.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiGetCertList: with an msspId the cloud certificates, otherwise the stored soft certificate certSn.
 */
public class GetCertListInfo {
    private String pin;
    private String msspId;
    private String algo;
    private String certSn;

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

    public String getAlgo() {
        return algo;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }
}
