/*
 * Fetches the verification status for the id saved by VerifyRequestTask. On success, it stores the
 * verify id in configuration under sdkVersion_msspId, where UserCertQueryTask reads it. The event
 * sent depends on REQ_CODE in ResultBase.resultData: 1083, 1084 and 1085 send 2037, 2038 and 2039,
 * and any other code sets the success code and sends 2110.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.protocols.GetVerifyStatusRequest;
import cn.org.bjca.amiibo.protocols.GetVerifyStatusResponse;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;
import cn.org.bjca.amiibo.config.SignetConfig;

/**
 * 查询验证状态
 */
public class VerifyStatusTask implements Runnable {

    private Context context;
    private Handler handler;
    private String verifyId;

    public VerifyStatusTask(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
        // The id is read at construction, not in run(), so a TEMP_REQ_VERIFYID value stored later
        // does not affect this task.
        this.verifyId = ResultBase.sessionStrings.get("TEMP_REQ_VERIFYID");
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        Looper.prepare();

        try {

            // REQ_CODE is parsed before the request is sent, so a bad value stops the task before
            // any network call.
            int reqCode = Integer.parseInt(String.valueOf(ResultBase.resultData.get("REQ_CODE")));
            GetVerifyStatusRequest request = new GetVerifyStatusRequest();
            request.setVerifyId(verifyId);

            //发送请求
            GetVerifyStatusResponse response = HttpHelper.postAndParse(context, "/AuthSignService/clientsign/v2/sign/getVerifyStatus",
                    JsonUtils.toJson2(request), GetVerifyStatusResponse.class);
            // Only status 200 goes on, so the configuration write below happens only after a
            // successful reply.
            if (!response.getStatus().equals("200")) {
                throw new CryptoException(response.getStatus(), response.getMessage());
            }
            // For example, with sdkVersion V and MSSP id M, the verify id is stored under V_M,
            // which is the key UserCertQueryTask reads.
            ConfigReader.put(context, SignetConfig.sdkVersion + "_" + response.getData().getMsspId(), response.getData().getVerifyId());
            //返回
            if (reqCode == 1083) {
                SdkHelper.sendMessageToHandler(2037, null, handler);
            } else if (reqCode == 1084) {
                SdkHelper.sendMessageToHandler(2038, null, handler);
            } else if (reqCode == 1085) {
                SdkHelper.sendMessageToHandler(2039, null, handler);
            } else {
                ResultBase.putSuccessCode();
                SdkHelper.sendMessageToHandler(2110, null, handler);
            }
        } catch (CryptoException e) {
            // A thrown status reaches the handler rebuilt from its message alone.
            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
        }

        // Calling quitSafely() before loop() lets loop() handle the messages already due and then
        // return, so run() ends.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
