/*
 * Holds six string fields: signJobId, algoPolicy, signType, dataType, waitSignJobHash and
 * signParame. AuthenticationResponse uses it as its data type. The accessors only store and return
 * values, nothing validates or converts them, and a field absent from the response reads as null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/authentication 应答的 data。
 */
public class AuthenticationData {
    private String signJobId;
    private String algoPolicy;
    private String signType;
    private String dataType;
    private String waitSignJobHash;
    /**
     * The field name signParame is kept as written, and its getter and setter use the same
     * spelling.
     */
    private String signParame;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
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

    public String getWaitSignJobHash() {
        return waitSignJobHash;
    }

    public void setWaitSignJobHash(String waitSignJobHash) {
        this.waitSignJobHash = waitSignJobHash;
    }

    public String getSignParame() {
        return signParame;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }
}
