/*
 * Certificate lookup outcome; on success cossGetCert puts only the SM2 signing certificate under
 * its key.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.Map;

/**
 * 获取证书的结果：证书类型到证书（Base64）。
 */
public class CossGetCertResult extends CossResultBase {
    private Map<cn.org.bjca.signet.coss.enums.CertType, String> certMap;

    public Map<cn.org.bjca.signet.coss.enums.CertType, String> getCertMap() {
        return certMap;
    }

    public void setCertMap(Map<cn.org.bjca.signet.coss.enums.CertType, String> certMap) {
        this.certMap = certMap;
    }
}
