/*
 * Mutable signing parameters: the data, the key to use (a soft certificate nickName, or an msspId
 * with certSn and cert), the PIN, an attach flag, the result form and the algorithm. All setters
 * store values as given, with no cross-checks between fields.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiSign: with an msspId the server signs (autoSign, signType P7 wraps it), otherwise the soft certificate nickName.
 */
public class SignDataInfo {
    /**
     * The data is kept as the caller gives it; no encoding step happens in this class.
     */
    private String data;
    private String nickName;
    private String pin;
    private String msspId;
    private String certSn;
    private String cert;
    /**
     * A primitive, so it defaults to false and can never be null, unlike the string fields.
     */
    private boolean attach;
    /**
     * Text rather than SignResultType; values such as P1 or P7 are not checked here.
     */
    private String signType;
    private String algo;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public boolean isAttach() {
        return attach;
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getAlgo() {
        return algo;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }
}
