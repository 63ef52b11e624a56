package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/signfinish 的请求。
 */
public class CossSignFinishRequest extends CossRequestBase {
    private String signJobId;
    private String clientSignature;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getClientSignature() {
        return clientSignature;
    }

    public void setClientSignature(String clientSignature) {
        this.clientSignature = clientSignature;
    }
}
