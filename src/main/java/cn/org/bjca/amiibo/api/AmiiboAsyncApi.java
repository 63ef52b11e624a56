package cn.org.bjca.amiibo.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.GetCertStatusCallBack;
import cn.org.bjca.amiibo.callback.OriDataCallBack;
import cn.org.bjca.amiibo.callback.QueryUserCertCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.callback.VerifyCallBack;
import cn.org.bjca.amiibo.db.CertStore;
import cn.org.bjca.amiibo.enums.SecuritySymMode;
import cn.org.bjca.amiibo.results.DataResult;
import cn.org.bjca.amiibo.results.OriDataResult;
import cn.org.bjca.amiibo.results.SignDataResult;
import cn.org.bjca.amiibo.results.VerifyResult;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.CryptoHelper;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.SealedSeedStore;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.SM3Param;
import cn.org.bjca.gaia.assemb.util.CertificateUtil;
import cn.org.bjca.gaia.assemb.util.EnvelopUtil;

/**
 * Works with certificates held locally in CertStore, keyed by nickName. Encryption and decryption
 * run on new threads and deliver their callbacks on those threads, not on the main thread.
 */
public class AmiiboAsyncApi {
    private static AmiiboAsyncApi instance = null;

    private AmiiboAsyncApi() {
    }

    public static synchronized AmiiboAsyncApi getInstance() {
        if (instance == null) {
            instance = new AmiiboAsyncApi();
        }
        return instance;
    }

    public void encryptDataAsync(EncDataCallBack encDataCallBack, String encData, String certCode) {
        final EncDataCallBack callBack = encDataCallBack;
        final String data = encData;
        final String serverCertBase64EncodeString = certCode;
        new Thread(new Runnable() {
            public void run() {
                String message;
                DataResult encData = new DataResult();
                try {
                    // The envelope is built for the certificate passed in. No local certificate or
                    // PIN is needed.
                    byte[] resultData = CryptoHelper.encryptEnvelope(serverCertBase64EncodeString, data.getBytes());
                    if (resultData != null) {
                        encData.setData(Base64Util.encode(resultData));
                        encData.setErrCode("0x00000000");
                        message = "成功";
                    } else {
                        encData.setErrCode("0x12200000");
                        message = "异常:加密失败";
                    }
                    encData.setErrMsg(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    encData.setErrCode("0x12200000");
                    encData.setErrMsg("异常:" + e.getMessage());
                }
                // The progress dialog is dismissed from the worker thread before the result is
                // delivered.
                DialogHelper.dismissProgress();
                callBack.onEncDataResult(encData);
            }
        }).start();
    }

    /**
     * The private key is unsealed with the PIN. The callback fires once on the worker thread, with
     * success or an error code.
     */
    public void decryptDataAsync(final Context context, DecDataCallBack decDataCallBack, String encData, final String nickName, final String pin) {
        final DecDataCallBack callBack = decDataCallBack;
        final String data = encData;
        new Thread(new Runnable() {
            public void run() {
                String message;
                DataResult decData = new DataResult();
                try {
                    // Without a valid local certificate no key lookup is tried, and the
                    // no-certificate code is returned.
                    if (CertStore.getInstance(context).hasValidCert(nickName)) {
                        String signPriKey = SealedSeedStore.loadSealedValue(context, nickName, "_SIGN_PRI_KEY", pin);
                        // An empty or null unsealed value is reported as a wrong PIN. This is the
                        // only PIN check.
                        if (TextUtils.isEmpty(signPriKey)) {
                            DialogHelper.dismissProgress();
                            decData.setErrCode("0x8000000A");
                            decData.setErrMsg("PIN口令错误");
                            callBack.onDecDataResult(decData);
                            return;
                        }
                        String signcert = CertStore.getInstance(context).getCertField(nickName, "_SIGN_CERT");
                        // The key type comes from the stored signing certificate: any signature
                        // algorithm name containing "RSA" means RSA, and anything else is treated
                        // as SM2.
                        String keyType = CertificateUtil.createCert(Base64Util.decode(signcert)).getSignatureAlgName().toUpperCase().contains("RSA")
                                ? "RSA_Private"
                                : "SM2_Private";
                        BjcaKey bjcaKey = new BjcaKey(keyType,
                                Base64Util.decode(signPriKey));
                        // The envelope is opened with the signing private key, so decryption
                        // depends on the "_SIGN_PRI_KEY" entry.
                        byte[] resultData = new EnvelopUtil(CryptoHelper.getProvider()).decodeEnvelop(bjcaKey, Base64Util.decode(data));
                        if (resultData != null) {
                            decData.setData(Base64Util.encode(resultData));
                            decData.setErrCode("0x00000000");
                            message = "成功";
                        } else {
                            decData.setErrCode("0x12200000");
                            message = "异常:解密失败";
                        }
                    } else {
                        decData.setErrCode("0x14300001");
                        message = "本地无证书";
                    }
                    decData.setErrMsg(message);
                } catch (Exception exception) {
                    decData.setErrCode("0x12200000");
                    decData.setErrMsg("异常:" + exception.getMessage());
                }
                // Also reached after a caught exception, so the dialog is dismissed and the
                // callback fires on every path except the early PIN return above.
                DialogHelper.dismissProgress();
                callBack.onDecDataResult(decData);
            }
        }).start();
    }

    /**
     * The request codes in this class are distinct from those in AmiiboApi, so the receiver can
     * tell which API built the bundle.
     */
    public void requestCert(Context context, ReqCertCallBack reqCertCallBack, String nickName, String gencertPin, String certType, String requestModeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 2001);
        bundle.putString("BUNDLE_KEY_CERT_ID", nickName);
        bundle.putString("BUNDLE_KEY_CERT_TYPE", certType);
        bundle.putString("BUNDLE_KEY_MODE_TYPE", requestModeType);
        bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", gencertPin);
        reqCertCallBack.jump(context, bundle);
    }

    /**
     * The tenant code is stored under the SOFT_CERTSN key.
     */
    public void queryUserCert(Context context, QueryUserCertCallBack queryUserCertCallBack, String tenantCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 2002);
        bundle.putString("BUNDLE_KEY_SOFT_CERTSN", tenantCode);
        queryUserCertCallBack.jump(context, bundle);
    }

    public void getCertStatus(Context context, String tenantCode, GetCertStatusCallBack certStatusCallBack) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 2003);
        bundle.putString("BUNDLE_KEY_SOFT_CERTSN", tenantCode);
        certStatusCallBack.jump(context, bundle);
    }

    /**
     * Despite the class name, this runs synchronously on the caller's thread.
     */
    public void signData2(Context context, SignDataCallBack signDataCallBack, String signText, String nickName, String pin) {
        String message;
        SignDataResult signData = new SignDataResult();
        try {
            if (CertStore.getInstance(context).hasValidCert(nickName)) {
                String signcert = CertStore.getInstance(context).getCertField(nickName, "_SIGN_CERT");
                // Flag 2 is Base64.NO_WRAP, so the stored certificate must be unwrapped Base64.
                BjcaCert userSignCert = CertificateUtil.createCert(Base64.decode(signcert, 2));
                AlgPolicy signAlg;
                String keyType;
                // The same RSA/SM2 rule as decryption decides both the signing algorithm and the
                // key type, so the two always match.
                if (userSignCert.getSignatureAlgName().toUpperCase().contains("RSA")) {
                    signAlg = new AlgPolicy("SHA256WithRSA");
                    keyType = "RSA_Private";
                } else {
                    // SM2 signing with SM3 mixes the signer's public key into the digest, so the
                    // policy is given the certificate's public key.
                    signAlg = new AlgPolicy("SM3WithSM2", new SM3Param(userSignCert.getPublicKeyData()));
                    keyType = "SM2_Private";
                }
                // The certificate is parsed before the PIN is checked, so a bad certificate
                // produces an exception result, not a PIN error.
                String signPriKey = SealedSeedStore.loadSealedValue(context, nickName, "_SIGN_PRI_KEY", pin);
                if (TextUtils.isEmpty(signPriKey)) {
                    signData.setErrCode("0x8000000A");
                    signData.setErrMsg("PIN口令错误");
                    signDataCallBack.onSignDataResult(signData);
                    return;
                }
                BjcaKey bjcaKey = new BjcaKey(keyType,
                        Base64Util.decode(signPriKey));
                byte[] resultData = CryptoHelper.getProvider().signData(signAlg,
                        signText.getBytes(), bjcaKey);
                if (resultData != null) {
                    // On success the result carries the PIN, the Base64 certificate and the Base64
                    // signature.
                    signData.setUserPin(pin);
                    signData.setCert(signcert);
                    signData.setSignature(Base64Util.encode(resultData));
                    signData.setErrCode("0x00000000");
                    message = "成功";
                } else {
                    signData.setErrCode("0x12200000");
                    message = "异常:签名失败";
                }
            } else {
                signData.setErrCode("0x14300001");
                message = "本地无证书";
            }
            signData.setErrMsg(message);
        } catch (Exception exception) {
            signData.setErrCode("0x12200000");
            signData.setErrMsg("异常:" + exception.getMessage());
        }
        signDataCallBack.onSignDataResult(signData);
    }

    /**
     * The signature is checked against the locally stored certificate for nickName, not a
     * certificate supplied by the caller.
     */
    public void verifyData(Context context, VerifyCallBack verifyCallBack, String preSignText, String nickName, String signatureText) {
        String message;
        VerifyResult verifyResult = new VerifyResult();
        try {
            if (CertStore.getInstance(context).hasValidCert(nickName)) {
                String signcert = CertStore.getInstance(context).getCertField(nickName, "_SIGN_CERT");
                BjcaCert userSignCert = CertificateUtil.createCert(Base64.decode(signcert, 2));
                AlgPolicy policy;
                String keyType;
                if (userSignCert.getSignatureAlgName().toUpperCase().contains("RSA")) {
                    policy = new AlgPolicy("SHA256WithRSA");
                    keyType = "RSA_Public";
                } else {
                    policy = new AlgPolicy("SM3WithSM2", new SM3Param(userSignCert.getPublicKeyData()));
                    keyType = "SM2_Public";
                }
                // The public key comes from the same certificate that chose the policy. The
                // signature text must be Base64, and the signed text is encoded with the platform
                // default charset.
                boolean result = CryptoHelper.getProvider().verifySignData(policy, preSignText.getBytes(),
                        Base64Util.decode(signatureText),
                        new BjcaKey(keyType, userSignCert.getPublicKeyData()));
                if (result) {
                    verifyResult.setApproved(true);
                    verifyResult.setErrCode("0x00000000");
                    message = "成功";
                } else {
                    verifyResult.setErrCode("0x12200000");
                    message = "异常:验签失败";
                }
            } else {
                verifyResult.setErrCode("0x14300001");
                message = "本地无证书";
            }
            verifyResult.setErrMsg(message);
        } catch (Exception exception) {
            verifyResult.setErrCode("0x12200000");
            verifyResult.setErrMsg("异常:" + exception.getMessage());
        }
        verifyCallBack.onVerifyDataResult(verifyResult);
    }

    public void symmetricCrypt(SecuritySymMode algoName, String data, String key,
            String iv, OriDataCallBack callBack) {
        OriDataResult encData = new OriDataResult();
        try {
            // SM4DECRYPT expects Base64 input. Other modes take the text's default-charset bytes.
            // The output is always Base64.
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
