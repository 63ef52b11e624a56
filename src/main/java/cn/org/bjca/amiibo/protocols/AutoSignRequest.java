/*
 * Write-only server signing request of five plain strings (algorithm, certificate serial, type,
 * data and verifyId); setters only store values, and nothing is checked.
 */
package cn.org.bjca.amiibo.protocols;

public class AutoSignRequest {
    private String algo;
    private String certSn;
    private String type;
    private String data;
    private String verifyId;

    public void setAlgo(String algo) {
        this.algo = algo;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }
}
