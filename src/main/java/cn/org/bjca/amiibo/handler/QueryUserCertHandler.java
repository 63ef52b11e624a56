/*
 * Builds a QueryUserCertResult from resultData and clears the session. On the success code,
 * request codes in SignetConfig.passwordCodes yield the soft signing certificate, encryption
 * certificate and chain. Any other request code yields the user PIN and certificate list instead.
 * The error code and message are copied in every case.
 */
package cn.org.bjca.amiibo.handler;

import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.results.QueryUserCertResult;

import java.util.List;

public class QueryUserCertHandler extends ResultBase {
    private static QueryUserCertHandler instance = null;

    public static synchronized QueryUserCertHandler getInstance() {
        if (instance == null) {
            instance = new QueryUserCertHandler();
        }
        return instance;
    }

    public QueryUserCertResult buildResult() {
        QueryUserCertResult queryUserCertResult = new QueryUserCertResult();

        // Needs an error code in resultData and a numeric string under REQ_CODE, or the equals
        // call or Integer.valueOf throws.
        if (resultData.get(errCode).equals("0x00000000")) {
            if (SignetConfig.passwordCodes.contains(Integer.valueOf((String) resultData.get(reqCode)))) {
                queryUserCertResult.setSignCert((String) resultData.get(softSignCert));
                queryUserCertResult.setEncCert((String) resultData.get(softEncCert));
                queryUserCertResult.setCertChain((String) resultData.get(softCertChain));
            } else {
                queryUserCertResult.setUserPin((String) resultData.get(userPin));
                // A raw List cast, so the element type is whatever the producer stored under
                // USERCERT_LIST.
                queryUserCertResult.setUserCertList((List) resultData.get(userCertList));
            }
        }
        queryUserCertResult.setErrCode(String.valueOf(resultData.get(errCode)));
        queryUserCertResult.setErrMsg(String.valueOf(resultData.get(errMsg)));
        clearSession();
        return queryUserCertResult;
    }
}
