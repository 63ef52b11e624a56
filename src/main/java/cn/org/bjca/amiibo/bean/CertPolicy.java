/*
 * Read-only view of one certificate's policy strings; every getter returns its field as stored, so
 * no value is checked or normalized here.
 */
package cn.org.bjca.amiibo.bean;

/**
 * One certificate of the app policy: id, algorithm (RSA/SM2), SIGN/AUTH, how it is made (COORDINATION) and USE_PIN/NO_PIN.
 */
public class CertPolicy {
    private String id;
    private String algoPolicy;
    /**
     * Kept as raw text, not an enum, so an unknown value passes through unchanged.
     */
    private String signType;
    private String certGenType;
    private String usePINPolicy;

    public String getId() {
        return id;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getCertGenType() {
        return certGenType;
    }

    public String getUsePINPolicy() {
        return usePINPolicy;
    }
}
