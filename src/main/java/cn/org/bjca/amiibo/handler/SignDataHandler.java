/*
 * Builds a SignDataResult from resultData after a signing request, then clears the session. The
 * error code and message are always copied. The signature, certificate and PIN are added only when
 * the success code is present.
 */
package cn.org.bjca.amiibo.handler;

import cn.org.bjca.amiibo.results.SignDataResult;

public class SignDataHandler extends ResultBase {
    private static volatile SignDataHandler instance = null;

    private SignDataHandler() {
    }
    public static synchronized SignDataHandler getInstance() {
        if (instance == null) {
            instance = new SignDataHandler();
        }
        return instance;
    }
    public SignDataResult buildResult() {
        SignDataResult signDataResult = new SignDataResult();
        signDataResult.setErrCode(String.valueOf(resultData.get(errCode)));
        signDataResult.setErrMsg(String.valueOf(resultData.get(errMsg)));
        // Needs an error code in resultData, because equals is called on it directly.
        if (resultData.get(errCode).equals("0x00000000"))
        {
            // String.valueOf turns an absent signature or certificate into the text "null", while
            // the cast on the PIN keeps a missing value as null.
            signDataResult.setSignature(String.valueOf(resultData.get(signData)));
            signDataResult.setCert(String.valueOf(resultData.get(userCert)));
            signDataResult.setUserPin((String) resultData.get(userPin));
        }
        clearSession();
        return signDataResult;
    }
}
