/*
 * Turns the shared resultData map into a CertStatusResult and then clears the session. The error
 * code and message are always copied. The certificate status is copied only for the success code,
 * and only when the request code appears in SignetConfig.passwordCodes.
 */
package cn.org.bjca.amiibo.handler;

import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.results.CertStatusResult;

public class CertStatusHandler extends ResultBase{
    private static CertStatusHandler instance = null;
    public static synchronized CertStatusHandler getInstance() {
        if (instance == null) {
            instance = new CertStatusHandler();
        }
        return instance;
    }
    public CertStatusResult buildResult() {
        CertStatusResult certStatusResult = new CertStatusResult();
        // Needs an error code in resultData, because equals is called on it, and a numeric string
        // under REQ_CODE for Integer.valueOf.
        if (resultData.get(errCode).equals("0x00000000"))
        {
            if (SignetConfig.passwordCodes.contains(Integer.valueOf((String) resultData.get(reqCode)))) {
                certStatusResult.setCertStatus((String) resultData.get(softCertStatus));
            }
        }
        certStatusResult.setErrCode(String.valueOf(resultData.get(errCode)));
        certStatusResult.setErrMsg(String.valueOf(resultData.get(errMsg)));
        clearSession();
        return certStatusResult;
    }
}
