/*
 * Asks the server to start a verification for this device, and keeps the returned verify id for
 * VerifyStatusTask. The request carries the algorithm from the Bundle, the device id and model,
 * the SDK version and the app id. On status 200 the id goes into ResultBase.sessionStrings under
 * TEMP_REQ_VERIFYID and event 2033 is sent. Any other status is reported as an error.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.protocols.ReqVerifyRequest;
import cn.org.bjca.amiibo.protocols.ReqVerifyResponse;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DeviceInfo2;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 请求验证
 */
public class VerifyRequestTask implements Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;

    public VerifyRequestTask(Context context, Handler handler, Bundle bundle) {

        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper for helpers that need one. It is quit before loop() at
        // the end.
        Looper.prepare();

        try {
            //请求参数
            ReqVerifyRequest request = new ReqVerifyRequest();
            request.setAlgo(bundle.getString("BUNDLE_KEY_REQ_VERIFY_ALGO"));
            request.setDeviceId(DeviceInfo2.getDeviceId(context));
            request.setDeviceName(DeviceInfo2.getModel());
            request.setClientVersion(SignetConfig.sdkVersion);
            request.setAppId(ConfigReader.getValue(context, "APP_ID"));

            //发送请求
            ReqVerifyResponse response = HttpHelper.postAndParse(context, "/AuthSignService/clientsign/v2/sign/reqVerify",
                    JsonUtils.toJson2(request), ReqVerifyResponse.class);
            //返回
            if (response.getStatus().equals("200")) {
                // VerifyStatusTask reads this key in its constructor, so that task must be created
                // only after this id has been stored.
                ResultBase.sessionStrings.put("TEMP_REQ_VERIFYID", response.getData().getVerifyId());
                SdkHelper.sendMessageToHandler(2033, null, handler);
            } else {
                // A non-200 status is thrown so that it shares the single error report in the
                // catch below, where it is rebuilt from its message alone.
                throw new CryptoException(response.getStatus(), response.getMessage());
            }
        } catch (CryptoException e) {

            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);

        }

        // Calling quitSafely() before loop() lets loop() handle the messages already due and then
        // return.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
