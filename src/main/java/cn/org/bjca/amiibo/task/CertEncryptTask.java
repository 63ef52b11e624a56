/*
 * Runs on a worker thread to envelope-encrypt the data read by FileHelper under the encryption
 * certificate passed in the Bundle, then reports through the shared ResultBase map and the
 * Handler. The constructor shows the progress dialog before the thread starts. On success, run()
 * stores the Base64 ciphertext under ENC_DATA and sends event 2110.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.CryptoHelper;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.FileHelper;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 证书加密
 */
public class CertEncryptTask implements Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;
    private String key;
    private String encCert;

    public CertEncryptTask(Context context, Handler handler, Bundle bundle) {

        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        //显示进度条
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper so helpers called below that need one can run. It is
        // quit again just before loop() at the end.
        Looper.prepare();

        try {

            //加密证书
            this.encCert = bundle.getString("BUNDLE_KEY_ENC_CERT");
            //原文
            this.key = FileHelper.readData(context);
            //加密
            byte[] out = CryptoHelper.encryptEnvelope(encCert, key.getBytes());
            //返回
            if (out != null) {
                ResultBase.putSuccessCode();
                // ENC_DATA is written after the success code, so a reader of resultData sees both
                // when event 2110 arrives.
                ResultBase.resultData.put("ENC_DATA", Base64Util.encode(out));
                SdkHelper.sendMessageToHandler(2110, null, handler);
            } else {
                //发生异常，返回错误码
                throw new CryptoException("0x12200000", "异常:加密失败");
            }

        } catch (Exception e) {
            // Any failure, including the null-result throw above, reaches the handler as a new
            // CryptoException built from the message alone.
            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
        }

        // Calling quitSafely() before loop() lets loop() handle the messages already due and then
        // return, so run() finishes instead of blocking.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
