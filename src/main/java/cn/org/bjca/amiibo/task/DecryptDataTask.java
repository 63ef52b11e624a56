/*
 * Decrypts a Base64 envelope read by FileHelper.readData in two steps. First the server decrypts
 * the bytes that CryptoHelper.getEnvelopSymmKey extracts from the envelope. Then the envelope is
 * opened locally with what the server returns. The key id selects the stored verify id, and the
 * bundle supplies the certificate serial number. Status handling matches AutoSignTask: 200 yields
 * ENC_DATA and message 2110, four statuses give message 2036, and anything else reaches the
 * handler as an error.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.protocols.DecDataRequest;
import cn.org.bjca.amiibo.protocols.DecDataResponse;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.CryptoHelper;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.FileHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

public class DecryptDataTask implements Runnable {

    private Bundle bundle;
    private Context context;
    private Handler handler;
    private String deviceId;
    private String decCert;
    private String keyId;

    public DecryptDataTask(Context context, Handler handler, Bundle bundle, String keyId) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        this.keyId = keyId;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            // Unlike AutoSignTask, the envelope is read when run starts, not at construction.
            deviceId = FileHelper.readData(context);
            decCert = bundle.getString("BUNDLE_KEY_DEC_CERT");
            byte[] random = CryptoHelper.getEnvelopSymmKey(Base64Util.fromBase64(deviceId));
            // A null key part aborts with 0x12200000 before any request is made.
            if (random == null) {
                throw new CryptoException("0x12200000", "异常:解密失败");
            }
            DecDataRequest request = new DecDataRequest();
            request.setEncData(Base64Util.toBase64(random));
            request.setVerifyId(ConfigReader.getValue(context, SignetConfig.sdkVersion + "_" + keyId));
            // The serial number uses the same BUNDLE_KEY_AUTOSIGN_CERTSN key as AutoSignTask.
            request.setCertSn(bundle.getString("BUNDLE_KEY_AUTOSIGN_CERTSN"));
            DecDataResponse response = HttpHelper.postAndParse(context, 
                "/AuthSignService/clientsign/v2/enc/decData", 
                JsonUtils.toJson2(request), DecDataResponse.class);
            int what;
            if (response.getStatus().equals("200")) {
                String encData = response.getData().getData();
                // The local step needs both the original envelope and the server's Base64 result;
                // a null result is reported as a decryption failure.
                byte[] dec = CryptoHelper.decryptEnvelope(
                    Base64Util.fromBase64(deviceId), Base64Util.fromBase64(encData));
                if (dec == null) {
                    throw new CryptoException("0x12200000", "异常:解密失败");
                }
                ResultBase.putSuccessCode();
                // The decrypted bytes are returned Base64-encoded under ENC_DATA with a success
                // code.
                ResultBase.resultData.put("ENC_DATA", Base64Util.toBase64(dec));
                what = 2110;
            } else if (response.getStatus().equals("87907002")
                || response.getStatus().equals("87908045")
                || response.getStatus().equals("88500001")
                || response.getStatus().equals("87904001")) {
                what = 2036;
            } else {
                throw new CryptoException(response.getMessage());
            }
            SdkHelper.sendMessageToHandler(what, null, handler);
        } catch (Exception e) {
            // Every exception is rewrapped from its message alone, so the 0x12200000 code passed
            // above is not handed on as a separate argument.
            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
