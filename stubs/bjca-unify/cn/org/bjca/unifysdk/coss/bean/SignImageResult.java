/*
 * Part of the stand-in for the BJCA "unify" COSS SDK (cn.org.bjca.unifysdk), which no registry
 * serves; see CossApi.
 */
package cn.org.bjca.unifysdk.coss.bean;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/** The user's seal image (Base64 PNG); empty when none is set. */
public class SignImageResult extends CossResultBase {
    private String signImageSrc;

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
