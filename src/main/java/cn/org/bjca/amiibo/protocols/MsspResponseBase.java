/*
 * Shared read-only error code and message, inherited by the MSSP response classes.
 */
package cn.org.bjca.amiibo.protocols;

/**
 * MSSP server answers: errCode "0" is success.
 */
public class MsspResponseBase {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
