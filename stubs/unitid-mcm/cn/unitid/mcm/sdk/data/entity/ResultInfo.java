/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.data.entity;

/** The answer of a certificate operation: the certificate, or the signature in result. */
public class ResultInfo {
    private boolean success;
    private String message;
    private String certId;
    private String signCert;
    private String encCert;
    private String result;

    public static ResultInfo fail(String message) {
        ResultInfo r = new ResultInfo();
        r.message = message;
        return r;
    }

    public static ResultInfo ok(String certId, String signCert, String encCert, String result) {
        ResultInfo r = new ResultInfo();
        r.success = true;
        r.message = "成功";
        r.certId = certId;
        r.signCert = signCert;
        r.encCert = encCert;
        r.result = result;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCertId() {
        return certId;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ResultInfo{success=" + success + ", message=" + message + ", certId=" + certId + "}";
    }
}
