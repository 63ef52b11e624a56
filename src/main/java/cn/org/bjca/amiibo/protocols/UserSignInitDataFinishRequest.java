/*
 * Request on top of RequestBase that names a sign-data group by signDataGroupId and carries a
 * version and the list of SignDataInfos for it; the fields are set only through these setters and
 * have no getters here.
 */
package cn.org.bjca.amiibo.protocols;

import java.util.List;
import cn.org.bjca.amiibo.bean.SignDataInfos;

public class UserSignInitDataFinishRequest extends RequestBase {
    private String version;
    private String signDataGroupId;
    private List<SignDataInfos> signDataInfos;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }
}
