/*
 * Part of the stand-in for the BJCA "unify" COSS SDK (cn.org.bjca.unifysdk), which no registry
 * serves; see CossApi.
 */
package cn.org.bjca.unifysdk.coss.bean;

import java.util.Map;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.enums.CertType;

/** The user's certificates by type (Base64 DER). */
public class GetCertResult extends CossResultBase {
    private Map<CertType, String> userCertMap;

    public Map<CertType, String> getUserCertMap() {
        return userCertMap;
    }

    public void setUserCertMap(Map<CertType, String> userCertMap) {
        this.userCertMap = userCertMap;
    }
}
