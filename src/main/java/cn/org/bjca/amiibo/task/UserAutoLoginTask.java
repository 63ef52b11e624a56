/*
 * Logs the current MSSP user in with the app id and device info, then branches on the shared
 * REQ_CODE. For request code 1080 the outcome is reported as a state code inside a success result
 * (message 2110) instead of as an error. For other codes a failure becomes a CryptoException, and
 * a success stores the new access token and handwriting image and sends message 2117.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.protocols.UserAutoLoginRequest;
import cn.org.bjca.amiibo.protocols.UserAutoLoginResponse;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

public class UserAutoLoginTask implements ApiPaths, Runnable {

    private Context context;
    private Handler handler;

    private UserAutoLoginTask() { }

    public UserAutoLoginTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        try {
            UserAutoLoginRequest request = new UserAutoLoginRequest();
            request.setAppId(ConfigReader.getValue(context, "APP_ID"));
            request.setDeviceInfo(SdkHelper.getDeviceInfo(context));
            request.setMsspID(ConfigReader.getValue(context, "CURRENT_MSSP_ID"));
            UserAutoLoginResponse response = HttpHelper.postAndParse(context, "m2/userlogin",
                JsonUtils.toJson2(request), UserAutoLoginResponse.class);
            // REQ_CODE is read after the request, so it must hold a numeric value set by the
            // caller; text that is not a number makes parseInt throw.
            int type = Integer.parseInt(String.valueOf(ResultBase.resultData.get("REQ_CODE")));
            // On a successful 1080 login the state stays "0" only when AppDao reports every
            // certificate present for this MSSP id; otherwise it becomes 0x14300001.
            if (response.getErrCode().equalsIgnoreCase("0") && type == 1080) {
                String errCode = response.getErrCode();
                boolean hasCert = AppDao
                    .getInstance(context)
                    .hasAllCerts(ConfigReader.getValue(context, "CURRENT_MSSP_ID"));
                if (!hasCert) {
                    errCode = "0x14300001";
                }
                ResultBase.putSuccessCode();
                ResultBase.resultData.put("USER_STATE_CODE", errCode);
                SdkHelper.sendMessageToHandler(2110, null, handler);
                return;
            } else if (!response.getErrCode().equalsIgnoreCase("0")) {
                // For 1080 a server error is passed back as USER_STATE_CODE with a success code,
                // not as a failure.
                if (type == 1080) {
                    ResultBase.putSuccessCode();
                    ResultBase.resultData.put("USER_STATE_CODE", response.getErrCode());
                    SdkHelper.sendMessageToHandler(2110, null, handler);
                    return;
                }
                throw new CryptoException(response.getErrCode(), response.getErrMsg());
            }
            // Only successful logins outside 1080 reach here; the token overwrites the one
            // ActivateDeviceTask stored in the _TOKEN field, which ActiveUserTask reads from this
            // same row.
            AppDao.getInstance(context).updateField(ConfigReader.getValue(context, "CURRENT_MSSP_ID"),
                "_TOKEN", response.getAccessToken());
            AppDao.getInstance(context).updateField(ConfigReader.getValue(context, "CURRENT_MSSP_ID"),
                "_HANDWRITE_IMG", response.getSignImage());
            SdkHelper.sendMessageToHandler(2117, null, handler);
        } catch (CryptoException e) {
            SdkHelper.handleErrorTo(e, handler);
        }
    }
}
