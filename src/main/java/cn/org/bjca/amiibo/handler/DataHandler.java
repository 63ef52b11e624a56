/*
 * Copies the error code, the message and the ENC_DATA entry from resultData into a DataResult,
 * then clears the session.
 */
package cn.org.bjca.amiibo.handler;

import cn.org.bjca.amiibo.results.DataResult;

public class DataHandler extends ResultBase {
    private static DataHandler instance = null;
    public static synchronized DataHandler getInstance() {
        if (instance == null) {
            instance = new DataHandler();
        }
        return instance;
    }
    public DataResult buildResult() {
        DataResult dataResult = new DataResult();
        dataResult.setErrCode(String.valueOf(resultData.get(errCode)));
        dataResult.setErrMsg(String.valueOf(resultData.get(errMsg)));
        // String.valueOf turns a missing entry into the text "null" rather than a null reference.
        dataResult.setData(String.valueOf(resultData.get(encData)));
        clearSession();
        return dataResult;
    }
}
