package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 一张证书的策略：算法、用途与生成方式。
 */
public class CertPolicy {
    private String id;
    private String algoPolicy;
    private String signType;
    private String certGenType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getCertGenType() {
        return certGenType;
    }

    public void setCertGenType(String certGenType) {
        this.certGenType = certGenType;
    }
}
