package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/signfinish 应答的 data。
 */
public class CossSignFinishData {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
