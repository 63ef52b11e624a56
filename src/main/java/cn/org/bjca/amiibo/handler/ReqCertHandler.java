/*
 * Turns resultData into a ReqCertResult after a certificate request, then clears the session. The
 * code and message are always copied. On success, request codes in SignetConfig.passwordCodes
 * carry the soft certificates, serial number and chain, and other request codes carry the MSSP id.
 * The PIN is set in both cases.
 */
package cn.org.bjca.amiibo.handler;

import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.results.ReqCertResult;

public class ReqCertHandler extends ResultBase {
    private static ReqCertHandler instance = null;
    private ReqCertHandler() {
    }
    public static synchronized ReqCertHandler getInstance() {
        if (instance == null) {
            instance = new ReqCertHandler();
        }
        return instance;
    }
    public ReqCertResult buildResult() {
        ReqCertResult reqCertResult = new ReqCertResult();
        reqCertResult.setErrCode(String.valueOf(resultData.get(errCode)));
        reqCertResult.setErrMsg(String.valueOf(resultData.get(errMsg)));
        // Only the success code fills the certificate fields; on any other code the result carries
        // just the code and message.
        if (resultData.get(errCode).equals("0x00000000"))
        {
            if (SignetConfig.passwordCodes.contains(Integer.valueOf((String) resultData.get(reqCode)))) {
                reqCertResult.setSignCert((String) resultData.get(softSignCert));
                reqCertResult.setEncCert((String) resultData.get(softEncCert));
                reqCertResult.setCertSn((String) resultData.get(softCertSn));
                reqCertResult.setCertChain((String) resultData.get(softCertChain));
            } else {
                reqCertResult.setMsspID((String) resultData.get(userMsspId));
            }
            // Set on both branches, so a successful request always passes on whatever PIN is
            // stored.
            reqCertResult.setUserPin((String) resultData.get(userPin));
        }
        clearSession();
        return reqCertResult;
    }
}
