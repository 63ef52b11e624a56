/*
 * Reply to the sign-init request: for the returned signDataGroupId it lists the SignDataInfos and
 * gives algoPolicy, signType and dataType as plain strings. All fields are read-only here, and the
 * list is returned as held, not copied.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.List;
import cn.org.bjca.amiibo.bean.SignDataInfos;

public class UserSignInitResponse extends MsspResponseBase {
    private String signDataGroupId;
    private List<SignDataInfos> signDataInfos;
    private String algoPolicy;
    private String signType;
    private String dataType;

    public String getSignDataGroupId() {
        return signDataGroupId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getDataType() {
        return dataType;
    }
}
