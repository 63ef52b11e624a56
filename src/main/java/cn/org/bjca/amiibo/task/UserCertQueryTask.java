/*
 * Queries the server for the certificate list of one MSSP id and passes it to the Handler through
 * ResultBase. The verify id sent with the request is read from configuration under the key
 * sdkVersion_msspId, which VerifyStatusTask writes after a successful verification. Status 200
 * stores the list under USERCERT_LIST and sends event 2110. Four listed statuses send event 2036,
 * and any other status is reported as an error.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.protocols.QueryUserCertRequest;
import cn.org.bjca.amiibo.protocols.QueryUserCertResponse;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 证书列表查询
 */
public class UserCertQueryTask implements Runnable {

    private Context context;
    private Handler handler;
    private String msspId;

    public UserCertQueryTask(Context context, Handler handler, String msspId) {

        this.context = context;
        this.handler = handler;
        this.msspId = msspId;
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper for helpers that need one. It is quit before loop() at
        // the end.
        Looper.prepare();

        try {

            //查询请求
            QueryUserCertRequest request = new QueryUserCertRequest();
            request.setMsspId(msspId);
            // For example, with sdkVersion V and msspId M, the key read is V_M.
            request.setVerifyId(ConfigReader.getValue(context, SignetConfig.sdkVersion + "_" + msspId));
            request.setAppId(ConfigReader.getValue(context, "APP_ID"));

            //发送请求
            QueryUserCertResponse response = HttpHelper.postAndParse(context, "/AuthSignService/clientsign/v2/cert/queryUserCert",
                    JsonUtils.toJson2(request), QueryUserCertResponse.class);
            //返回
            if (response.getStatus().equals("200")) {

                ResultBase.putSuccessCode();
                ResultBase.resultData.put("USERCERT_LIST", response.getData().getCertList());
                SdkHelper.sendMessageToHandler(2110, null, handler);

            } else {

                // These four status codes are all handled alike, as event 2036 with no data,
                // instead of going to the error path.
                if (response.getStatus().equals("87907002")
                        || response.getStatus().equals("87908045")
                        || response.getStatus().equals("88500001")
                        || response.getStatus().equals("87904001")) {
                    SdkHelper.sendMessageToHandler(2036, null, handler);
                } else {
                    throw new CryptoException(response.getStatus(), response.getMessage());
                }
            }
        } catch (CryptoException e) {

            // Only CryptoException is caught here. It reaches the handler rebuilt from its message
            // alone.
            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);

        }

        // Calling quitSafely() before loop() lets loop() drain the messages already due and then
        // return.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
