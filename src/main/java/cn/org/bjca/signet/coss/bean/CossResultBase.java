/*
 * Base of every Coss result: error code, message and certificate state. CossApiCore builds this
 * type directly for requests whose callbacks take no subtype.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 接口结果的公共部分：错误码、错误信息与证书状态。
 */
public class CossResultBase {
    /**
     * Local operations in CossApiCore use "0x00000000" here for success.
     */
    private String errCode;
    private String errMsg;
    private String certState;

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

    public String getCertState() {
        return certState;
    }

    public void setCertState(String certState) {
        this.certState = certState;
    }
}
