package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/signConfirm 的请求。
 */
public class ConfirmRequest {
    private String keyId;
    private String signature;
    private String signJobId;
    private String version;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
