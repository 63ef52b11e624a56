/*
 * Plain holder for the outcome of setting a signature image, passed to
 * SignetCallback.onSignetResult; it carries an error code, a message and the image source, and
 * every field starts null with no validation.
 */
package cn.org.bjca.signet.component.seal.bean;

/**
 * 设置签章图片的结果。
 */
public class SealResult {
    private String errCode;
    private String errMsg;
    private String signImageSrc;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
