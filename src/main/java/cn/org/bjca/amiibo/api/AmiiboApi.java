package cn.org.bjca.amiibo.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.OriDataCallBack;
import cn.org.bjca.amiibo.callback.QueryUserCertCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.enums.SecuritySymMode;
import cn.org.bjca.amiibo.results.OriDataResult;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.FileHelper;

/**
 * Builds request bundles for the callback to dispatch, and runs symmetric crypto and hashing
 * inline on the caller's thread.
 */
public class AmiiboApi {
    private static AmiiboApi instance = null;

    private AmiiboApi() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AmiiboApi getInstance() {
        if (instance == null) {
            instance = new AmiiboApi();
        }
        return instance;
    }

    /**
     * Each request method tags its bundle with a distinct request code so the receiver of jump can
     * tell the operations apart.
     */
    public void requestCert(Context context, ReqCertCallBack callBack, String gencertPin, String activationCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1005);
        bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", gencertPin);
        bundle.putString("BUNDLE_KEY_ACTIVE_CODE", activationCode);
        callBack.jump(context, bundle);
    }

    public void encryptData(Context context, EncDataCallBack callBack, String encCert, String dataText) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1086);
        bundle.putString("BUNDLE_KEY_ENC_CERT", encCert);
        // The plaintext goes to FileHelper, not into the bundle. It is written before jump so it
        // already exists when the request is dispatched.
        FileHelper.writeData(context, dataText);
        callBack.jump(context, bundle);
    }

    public void decryptData(Context context, DecDataCallBack callBack, String msspId, String autoSignCertSn, String decCert, String encData, String gencertPin, String reqVerifyAlgo) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1085);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putString("BUNDLE_KEY_AUTOSIGN_CERTSN", autoSignCertSn);
        bundle.putString("BUNDLE_KEY_DEC_CERT", decCert);
        // The encrypted payload is stored through FileHelper before jump runs. Only the other
        // fields travel in the bundle.
        FileHelper.writeData(context, encData);
        bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", gencertPin);
        bundle.putString("BUNDLE_KEY_REQ_VERIFY_ALGO", reqVerifyAlgo);
        callBack.jump(context, bundle);
    }

    public void signData(Context context, SignDataCallBack callBack, String tenantCode, String signData, String autoSignCertSn,
                         String autoSignCert, String gencertPin, boolean attach, String autoSignType, String reqVerifyAlgo) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1084);
        bundle.putString("BUNDLE_KEY_MSSP_ID", tenantCode);
        bundle.putString("BUNDLE_KEY_REQ_VERIFY_ALGO", reqVerifyAlgo);
        bundle.putString("BUNDLE_KEY_AUTOSIGN_TYPE", autoSignType);
        // The text to sign is passed through FileHelper, not the bundle, and is written before
        // jump runs.
        FileHelper.writeData(context, signData);
        bundle.putString("BUNDLE_KEY_AUTOSIGN_CERTSN", autoSignCertSn);
        bundle.putString("BUNDLE_KEY_AUTOSIGN_CERT", autoSignCert);
        bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", gencertPin);
        bundle.putBoolean("BUNDLE_KEY_AUTOSIGN_ATTACH", attach);
        callBack.jump(context, bundle);
    }

    public void queryUserCert(Context context, QueryUserCertCallBack callBack, String gencertPin, String tenantCode, String reqVerifyAlgo) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1083);
        bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", gencertPin);
        bundle.putString("BUNDLE_KEY_MSSP_ID", tenantCode);
        bundle.putString("BUNDLE_KEY_REQ_VERIFY_ALGO", reqVerifyAlgo);
        callBack.jump(context, bundle);
    }

    /**
     * The output is always Base64. With SM4DECRYPT the input must be Base64; in every other mode
     * it is raw text. Key and iv go through String.getBytes(), so their encoded byte length is
     * what the cipher receives.
     */
    public void symmetricCrypt(SecuritySymMode algoName, String data, String key,
            String iv, OriDataCallBack callBack) {
        OriDataResult encData = new OriDataResult();
        try {
            // Decryption takes ciphertext produced by the Base64 output of the encrypt path. Other
            // modes encode text with the platform default charset.
            byte[] source = SecuritySymMode.SM4DECRYPT == algoName
                    ? Base64Util.decode(data)
                    : data.getBytes();
            byte[] encdata = CertCryptoHelper.symmetricCrypt(algoName, key.getBytes(), iv.getBytes(), source);
            if (encdata != null) {
                encData.setData(Base64Util.encode(encdata));
                encData.setErrCode("0x00000000");
                encData.setErrMsg("成功");
            } else {
                encData.setErrCode("0x12200000");
                encData.setErrMsg("异常:");
            }
        } catch (CryptoException cryptoException) {
            encData.setErrCode("0x12200000");
            encData.setErrMsg("异常:" + cryptoException.getMessage());
        }
        callBack.onOriDataResult(encData);
    }

    /**
     * Returns the hash of the text's default-charset bytes, Base64 encoded.
     */
    public void digest(String data, OriDataCallBack callBack) {
        OriDataResult digest = new OriDataResult();
        try {
            byte[] source = CertCryptoHelper.hashBytes(data.getBytes());
            if (source != null) {
                digest.setData(Base64Util.encode(source));
                digest.setErrCode("0x00000000");
                digest.setErrMsg("成功");
            } else {
                digest.setErrCode("0x12200000");
                digest.setErrMsg("异常:");
            }
        } catch (Exception e) {
            digest.setErrCode("0x12200000");
            digest.setErrMsg("异常:" + e.getMessage());
        }
        callBack.onOriDataResult(digest);
    }
}
