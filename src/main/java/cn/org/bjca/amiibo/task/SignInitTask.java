/*
 * Prepares a signing job in two server calls. It first asks for the user's key state and stops if
 * the key is PIN-locked, then requests the sign-init data for the given group id. The access token
 * is read from AppDao under the MSSP id captured when the task is built. On success the response
 * is cached as JSON under TEMP_SIGNINIT_RESULT, which SignDataTask reads later, and code 2118 is
 * sent to the handler. Any CryptoException goes to the handler instead.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.api2.BundleKeys;
import cn.org.bjca.amiibo.api2.EventCode;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.protocols.GetKeyStateRequest;
import cn.org.bjca.amiibo.protocols.GetKeyStateResponse;
import cn.org.bjca.amiibo.protocols.RequestBase;
import cn.org.bjca.amiibo.protocols.UserSignInitRequest;
import cn.org.bjca.amiibo.protocols.UserSignInitResponse;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

public class SignInitTask implements BundleKeys, EventCode, ApiPaths, Runnable {
    private final String pinLockedState = "PIN_LOCKED";
    private Context context;
    private Handler handler;
    private String signDataGroupId;
    private String msspId;

    @SuppressWarnings("unused")
    private SignInitTask() {
    }

    /**
     * The qrSignCode argument is kept as the sign-data group id sent to the server. The MSSP id is
     * read here, once, rather than in run.
     */
    public SignInitTask(Context context, Handler handler, String qrSignCode) {
        this.context = context;
        this.handler = handler;
        this.signDataGroupId = qrSignCode;
        this.msspId = ConfigReader.getValue(context, "CURRENT_MSSP_ID");
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String token = AppDao.getInstance(context).queryField(msspId, "_TOKEN");

            // 检查密钥状态
            RequestBase keyStateRequest = new GetKeyStateRequest();
            keyStateRequest.setAccessToken(token);
            GetKeyStateResponse keyStateResponse = HttpHelper.postAndParse(context, "m2/getuserkeystate", keyStateRequest,
                    GetKeyStateResponse.class);
            // The lock check comes before the error-code check, so a locked key always yields the
            // lock message with its formatted lock time, whatever error code came with it.
            if (keyStateResponse.getState().equalsIgnoreCase(pinLockedState)) {
                throw new CryptoException("\u5bc6\u94a5\u5df2\u51bb\u7ed3,\u8bf7 " + SdkHelper.formatDuration(keyStateResponse.getLockTime())
                        + "\u540e\u91cd\u8bd5");
            }
            if (!keyStateResponse.getErrCode().equalsIgnoreCase("0")) {
                throw new CryptoException(keyStateResponse.getErrMsg());
            }
            // 进入signinit
            // 获取签名数据
            UserSignInitRequest request = new UserSignInitRequest();
            request.setAccessToken(token);
            request.setVersion("2.0");
            request.setSignDataGroupId(signDataGroupId);
            UserSignInitResponse response = HttpHelper.postAndParse(context, "m2/signinit", request, UserSignInitResponse.class);

            if (!response.getErrCode().equalsIgnoreCase("0")) {
                // Unlike the key-state failure, this exception carries the server's error code as
                // well as its message.
                throw new CryptoException(response.getErrCode(), response.getErrMsg());
            }

            ResultBase.resultData.put("QR_GENERAL_SIGNCODE", response.getSignDataGroupId());
            ResultBase.sessionStrings.put("TEMP_SIGNINIT_RESULT", JsonUtils.toJson2(response));

            SdkHelper.sendMessageToHandler(2118, null, handler);
        } catch (CryptoException e) {
            SdkHelper.handleErrorTo(e, handler);
        }
    }

}
