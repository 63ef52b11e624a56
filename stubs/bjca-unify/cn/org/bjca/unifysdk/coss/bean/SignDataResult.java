/*
 * Part of the stand-in for the BJCA "unify" COSS SDK (cn.org.bjca.unifysdk), which no registry
 * serves; see CossApi.
 */
package cn.org.bjca.unifysdk.coss.bean;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/** The signature of a sign job (Base64) and the signing certificate. */
public class SignDataResult extends CossResultBase {
    private String signature;
    private String cert;
    private String signId;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
