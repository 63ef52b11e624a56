/*
 * Checks on a worker thread whether the server for the current request can be reached, and reports
 * the outcome to the Handler as event 2112 (reachable) or 2111 (not reachable). The request code
 * comes from the shared ResultBase.resultData map. Codes listed in SignetConfig.passwordCodes are
 * checked against the soft-certificate URL, and all other codes against the main URL.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 网络检查
 */
public class NetworkCheckTask implements AmiiboConstants.ErrorCodes, AmiiboConstants.ResultMessage, Runnable {

    private Context context;
    private Handler handler;

    private NetworkCheckTask() {
    }

    public NetworkCheckTask(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {

        try {

            // REQ_CODE must be stored by the caller before run(). A missing or non-numeric value
            // throws here and ends in the catch below with the network error.
            int reqCode = Integer.parseInt(String.valueOf(ResultBase.resultData.get("REQ_CODE")));
            String serverURL;
            if (SignetConfig.passwordCodes.contains(reqCode)) {
                serverURL = ConfigReader.getValue(context, "SERV_URL_SOFT_CERT");
            } else {
                // Every occurrence of the /MSSPServer/ segment is removed from the main URL before
                // the reachability check.
                serverURL = ConfigReader.getValue(context, "SERV_URL").replace("/MSSPServer/", "");
            }

            //检查服务器地址
            if (!HttpHelper.checkServerReachable(context, serverURL)) {
                // ERR_CODE and ERR_MSG go into the shared map before event 2111 is sent, so the
                // handler can read them.
                ResultBase.resultData.put("ERR_CODE", "0x18000002");
                ResultBase.resultData.put("ERR_MSG", "网络不可用，请检查网络设置");

                //发送网络异常事件
                SdkHelper.sendMessageToHandler(2111, null, handler);

            } else {

                //发送网络OK事件
                SdkHelper.sendMessageToHandler(2112, null, handler);

            }
        } catch (Exception e) {

            // Any exception, such as a bad REQ_CODE or a failed config lookup, is reported as the
            // same unreachable-network error.
            SdkHelper.handleErrorTo(new CryptoException("0x18000002", "网络不可用，请检查网络设置"), handler);

        }
    }
}
