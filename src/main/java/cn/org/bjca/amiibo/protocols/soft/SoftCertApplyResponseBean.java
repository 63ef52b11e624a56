/*
 * Certificate material from an apply answer: certSn, signCert, enCert, enPrikey and certChain, all
 * strings exposed through getters only and never set by code in this class.
 */
package cn.org.bjca.amiibo.protocols.soft;

public class SoftCertApplyResponseBean {
    private String certSn;
    private String signCert;
    private String enCert;
    private String enPrikey;
    private String certChain;

    public String getCertSn() {
        return certSn;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getEnCert() {
        return enCert;
    }

    public String getEnPrikey() {
        return enPrikey;
    }

    public String getCertChain() {
        return certChain;
    }
}
