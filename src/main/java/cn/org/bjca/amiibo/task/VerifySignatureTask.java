/*
 * Checks a Base64 PKCS#7 signature against the SHA-256 hash of the given data, both read from the
 * bundle when run starts. A match stores a success code in ResultBase and sends 2110 to the
 * handler. A mismatch or any exception is reported through SdkHelper.handleErrorTo.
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
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 验签
 * 
 */
public class VerifySignatureTask implements Runnable {
    private String data;
    private String signature;
    private Context context;
    private Handler handler;
    private Bundle bundle;

    public VerifySignatureTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
      // Looper.prepare throws if the running thread already has a looper, so run must execute on a
      // thread without one.
      Looper.prepare();
      this.signature = this.bundle.getString("BUNDLE_KEY_VERIFY_SIGNATURE");
      this.data = this.bundle.getString("BUNDLE_KEY_VERIFY_DATA");

      try {
        /* SHA-256 */
        byte[] shaData = CryptoHelper.hashWithAlgorithm("sha256", this.data.getBytes());
        /* Base64 解码 Signature */
        byte[] shaSignature = Base64Util.decode(this.signature);

        boolean verifyPkcs7 = CryptoHelper.verifyPkcs7(shaSignature, shaData);

        if (verifyPkcs7) {
          // 验签通过
          ResultBase.putSuccessCode();
          SdkHelper.sendMessageToHandler(2110, null, this.handler);
        } else {
          // 验签失败
          throw new CryptoException("0x12200000", "\u5f02\u5e38:\u9a8c\u7b7e\u5931\u8d25");
        }
      } catch (Exception e) {
        // Every exception, including the mismatch thrown above, is rewrapped with only its message
        // before it reaches the handler.
        SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), this.handler);
      }
      Looper.myLooper().quitSafely();
      Looper.loop();
    }
}
