package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/collectSignImage 应答的 data。
 */
public class UpdateSealData {
    private String collectMessage;

    public String getCollectMessage() {
        return collectMessage;
    }

    public void setCollectMessage(String collectMessage) {
        this.collectMessage = collectMessage;
    }
}
