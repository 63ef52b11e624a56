/*
 * Base of every result type in this package; a fresh instance has errCode and errMsg null, so
 * success must be set explicitly rather than assumed.
 */
package cn.org.bjca.amiibo.results;

/**
 * Every result: errCode "0x00000000" is success, errMsg says why not.
 */
public class SignetBaseResult {
    private String errCode;
    private String errMsg;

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
}
