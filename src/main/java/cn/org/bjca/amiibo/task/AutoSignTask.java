/*
 * Asks the server to sign a hash of the data read by FileHelper.readData, using the certificate
 * serial number and the verify id saved for keyId. The hash algorithm follows the certificate
 * given in the bundle: SM3 for non-RSA keys, SHA-256 otherwise. The returned signature is handed
 * back raw or, when the bundle asks for P7, wrapped into a PKCS#7 structure locally. Results go
 * into ResultBase.resultData with handler message 2110, and four server statuses map to message
 * 2036.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.api.SignetToolApi;
import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.enums.SignResultType;
import cn.org.bjca.amiibo.protocols.AutoSignRequest;
import cn.org.bjca.amiibo.protocols.AutoSignResponse;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.CryptoHelper;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.FileHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

public class AutoSignTask implements Runnable {

    private Bundle bundle;
    private Context context;
    private Handler handler;
    private String deviceId;
    private String cert;
    private String certSn;
    private String keyId;

    public AutoSignTask(Context context, Handler handler, String keyId, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        this.keyId = keyId;
        // The data to sign is read once here, at construction, so run signs what was read when the
        // task was built.
        this.deviceId = FileHelper.readData(context);
        this.cert = bundle.getString("BUNDLE_KEY_AUTOSIGN_CERT");
        this.certSn = bundle.getString("BUNDLE_KEY_AUTOSIGN_CERTSN");
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            AutoSignRequest request = new AutoSignRequest();
            String algo = "SHA256withRSA";
            byte[] hashed;
            // If the certificate can be analyzed, its algo decides the hash: any name containing
            // RSA uses SHA-256, all others SM3withSM2. When analysis returns 0x12200000, the
            // SHA-256 default is kept.
            if (!SignetToolApi.analyzeCert(cert).getErrCode().equals("0x12200000")) {
                algo = (String) SignetToolApi.analyzeCert(cert).getInfoMap().get("algo");
                if (algo.contains("RSA")) {
                    algo = "SHA256withRSA";
                    hashed = CryptoHelper.sha256(this.deviceId.getBytes());
                } else {
                    algo = "SM3withSM2";
                    hashed = CertCryptoHelper.hashBytes(this.deviceId.getBytes());
                }
            } else {
                hashed = CryptoHelper.sha256(this.deviceId.getBytes());
            }
            request.setAlgo(algo);
            request.setCertSn(certSn);
            // Only the hash is sent, marked by type HASH, together with the verify id stored under
            // SignetConfig.sdkVersion + "_" + keyId.
            request.setType("HASH");
            request.setData(Base64Util.toBase64(hashed));
            request.setVerifyId(ConfigReader.getValue(context, SignetConfig.sdkVersion + "_" + keyId));
            AutoSignResponse response = HttpHelper.postAndParse(context, 
                "/AuthSignService/clientsign/v2/sign/autoSign", 
                JsonUtils.toJson2(request), AutoSignResponse.class);
            int what;
            if (response.getStatus().equals("200")) {
                String signData = response.getData().getSignature();
                // For P7 the raw signature is combined locally with the certificate the server
                // returned (this local cert hides the field) and the original, unhashed data;
                // attach decides whether that data is embedded.
                if (SignResultType.P7.toString().equals(bundle.getString("BUNDLE_KEY_AUTOSIGN_TYPE"))) {
                    boolean attach = bundle.getBoolean("BUNDLE_KEY_AUTOSIGN_ATTACH");
                    String cert = response.getData().getCert();
                    byte[] signed = CryptoHelper.signPkcs7(algo, Base64Util.fromBase64(signData),
                        cert, this.deviceId.getBytes(), attach);
                    if (signed == null) {
                        throw new CryptoException("0x12200000", "异常:签名失败");
                    }
                    signData = Base64Util.toBase64(signed);
                }
                ResultBase.putSuccessCode();
                ResultBase.resultData.put("SIGN_DATA", signData);
                ResultBase.resultData.put("USER_CERT", response.getData().getCert());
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
            // Every exception, including the CryptoException thrown above, is rewrapped from its
            // message alone before it reaches the handler.
            SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
