/*
 * Plain holder for a scan outcome: errCode, errMsg and the decoded qrCode text. ScanHandler sets
 * all three on success, and every field is null until set.
 */
package cn.org.bjca.signet.component.qr.bean;

/**
 * 扫码的结果。
 */
public class QrResultBean {
    private String errCode;
    private String errMsg;
    private String qrCode;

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

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
