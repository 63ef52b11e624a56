package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.List;

/**
 * /mobile/v1/batchSignFinish 的请求。
 */
public class CossBatchSignRequest extends CossRequestBase {
    private String chalPinId;
    private List<String> signJobList;

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

    public List<String> getSignJobList() {
        return signJobList;
    }

    public void setSignJobList(List<String> signJobList) {
        this.signJobList = signJobList;
    }
}
