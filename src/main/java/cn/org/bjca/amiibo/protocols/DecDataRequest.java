/*
 * Write-only server decryption request (encrypted data, verifyId and certificate serial), stored
 * without checks.
 */
package cn.org.bjca.amiibo.protocols;

public class DecDataRequest {
    private String encData;
    private String verifyId;
    private String certSn;

    public void setEncData(String encData) {
        this.encData = encData;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }
}
