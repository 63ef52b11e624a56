/*
 * Write-only holder for two SM2 values, sm2Parame and a public key, each set separately.
 */
package cn.org.bjca.amiibo.bean;

public class CertParamSm2 {
    private String sm2Parame;
    private String sm2PubKey;

    public void setSm2Parame(String sm2Parame) {
        this.sm2Parame = sm2Parame;
    }

    public void setSm2PubKey(String sm2PubKey) {
        this.sm2PubKey = sm2PubKey;
    }
}
