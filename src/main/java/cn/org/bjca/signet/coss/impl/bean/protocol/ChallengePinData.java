package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/challengePin 应答的 data：挑战数据与协同签名参数。
 */
public class ChallengePinData {
    private String chalPinId;
    private String algoPolicy;
    private String signType;
    private String dataType;
    private String data;
    private String signParame;

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSignParame() {
        return signParame;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }
}
