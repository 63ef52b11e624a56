/*
 * Holder for whether a fingerprint is set, filled by cossGetBioStatus.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 指纹设置状态的结果。
 */
public class CossGetBioStatusResult extends CossResultBase {
    private boolean bioStatus;

    public boolean isBioStatus() {
        return bioStatus;
    }

    public void setBioStatus(boolean bioStatus) {
        this.bioStatus = bioStatus;
    }
}
