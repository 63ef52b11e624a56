package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.List;

/**
 * /mobile/v1/batchSignFinish 应答的 data。
 */
public class CossBatchSignData {
    private List<cn.org.bjca.signet.coss.bean.SignatureInfo> signDataList;

    public List<cn.org.bjca.signet.coss.bean.SignatureInfo> getSignDataList() {
        return signDataList;
    }

    public void setSignDataList(List<cn.org.bjca.signet.coss.bean.SignatureInfo> signDataList) {
        this.signDataList = signDataList;
    }
}
