/*
 * Performs a PIN-protected challenge signature used by the sign and batch sign flows. start runs
 * CertLoginFlow; onAuth passes the cert state flag up and sends the returned certState to
 * challengePin. The challenge data goes to ensurePin, which uses the given PIN or asks for one by
 * fingerprint or dialog. signChallenge then derives a key from the device id, a stored random
 * value and the PIN, builds a three-part client signature and posts it to signfinish. The pin
 * field is shared across these steps and filled in by whichever prompt succeeds; each outcome
 * reaches the caller through the ActionCallback.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.bean.protocol.ChallengePinData;
import cn.org.bjca.signet.coss.impl.bean.protocol.ChallengePinResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishResponse;
import cn.org.bjca.signet.coss.impl.callback.ActionCallback;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.FingerprintAuth;
import cn.org.bjca.signet.coss.impl.crypto.HashUtil;
import cn.org.bjca.signet.coss.impl.crypto.PinDialogs;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

public class ChallengeFlow {

    private Context context;
    private String userId;
    private String pin;
    private ActionCallback callback;

    private String appId;
    private UserInfoStore store;
    /**
     * Read once in the constructor and used later as one input to the key derivation in
     * signChallenge.
     */
    private String deviceId;

    public ChallengeFlow(Context context, String userId, String pin,
                         ActionCallback callback) {
        this.context = context;
        this.userId = userId;
        this.pin = pin;
        this.callback = callback;

        appId = CossApiCore.getInstance().getAppId();
        store = UserInfoStore.getInstance(context);

        // A failure here is reported through onFailure from inside the constructor, before start
        // has been called.
        try {
            deviceId = DeviceInfo2.getDeviceId(context);
        } catch (PkiException e) {
            e.printStackTrace();
            callback.onFailure("0x12200000", e.getMessage());
        }
    }

    // -------------------------------------------------------------------------
    // 解锁 PIN：已设置指纹时优先走指纹，回退再弹 PIN 输入框
    // -------------------------------------------------------------------------

    private void ensurePin(ChallengePinData data) {
        // A PIN supplied by the caller skips all prompts and goes straight to signing.
        if (!TextUtils.isEmpty(pin)) {
            signChallenge(data);
            return;
        }

        // onPrepare lets the caller hide its loading view before any dialog or fingerprint prompt
        // shows.
        callback.onPrepare();
        String fingerIV = store.getUserField(userId, appId, "_FINGER_IV");

        // With no fingerprint IV stored for this user and app, the PIN dialog is the only route;
        // otherwise fingerprint is tried first.
        if (TextUtils.isEmpty(fingerIV)) {
            PinDialogs.showPinDialog(context, new PinDialogs.PinDialogListener() {
                @Override
                public void onPinEntered(String p) {
                    pin = p;
                    signChallenge(data);
                }

                @Override
                public void onCancel() {
                    callback.onFailure("0x11000001", "\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
                }
            });
        } else {
            // Fingerprint success hands back the PIN, which is stored in the field so
            // signChallenge and the final callback both use it.
            FingerprintAuth.authenticate2(context, userId, new AuthCallback() {
                @Override
                public void onSuccess(String p) {
                    pin = p;
                    signChallenge(data);
                }

                @Override
                public void onUnavailable() {
                    // When fingerprint cannot be used, the flow falls back to the same PIN dialog
                    // as above, with the same cancel result.
                    PinDialogs.showPinDialog(context, new PinDialogs.PinDialogListener() {
                        @Override
                        public void onPinEntered(String p) {
                            pin = p;
                            signChallenge(data);
                        }

                        @Override
                        public void onCancel() {
                            callback.onFailure("0x11000001", "\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
                        }
                    });
                }

                @Override
                public void onCancel() {
                    callback.onFailure("0x11000001", "\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
                }

                @Override
                public void onError(String errMsg) {
                    // Fingerprint errors use code 0x12200000, the same code as local signing
                    // failures, while any cancel uses 0x11000001.
                    callback.onFailure("0x12200000", errMsg);
                }
            });
        }
    }

    // -------------------------------------------------------------------------
    // 挑战阶段：拿到 PIN 固化参数后，在客户端完成签名并提交给服务端协同
    // -------------------------------------------------------------------------

    private void requestChallenge(String certState) {
        CossRequestBase req = new CossRequestBase();
        // The certState value from login is sent as the access token of the challenge request, not
        // the stored _TOKEN that signfinish uses.
        req.setAccessToken(certState);

        ApiClient.post(context, "/mobile/v1/challengePin", req,
                ChallengePinResponse.class,
                new ResponseCallback<ChallengePinResponse>() {
                    @Override
                    public void onSuccess(ChallengePinResponse resp) {
                        if (resp.getStatus() == 200) {
                            ensurePin(resp.getData());
                        } else {
                            callback.onFailure(String.valueOf(resp.getStatus()), resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    private void signChallenge(final ChallengePinData data) {
        // onStart lets the caller show loading again once a PIN is available.
        callback.onStart();

        // The policy and sign type decide which stored certificate and random fields are used.
        final String policy = data.getAlgoPolicy().toUpperCase().trim();
        final boolean isAuth = "AUTH".equalsIgnoreCase(data.getSignType());
        String certField = "";
        String randField;

        final boolean isRSA = policy.contains("RSA");
        final boolean isSM2 = policy.contains("SM2");

        // RSA is checked before SM2, so a policy containing both picks the RSA fields; for example
        // policy sm2 with sign type SIGN reads _SM2_SIGN_CERT and _SM2_SIGN_RANDOM, and with AUTH
        // reads the _AUTH pair.
        if (isRSA) {
            certField = isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
            randField = isAuth ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
        } else if (isSM2) {
            certField = isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
            randField = isAuth ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
        } else {
            randField = "";
        }
        final String cert = store.getUserField(userId, appId, certField);

        String clientSig;
        try {
            byte[] rand = Base64.decode(store.getUserField(userId, appId, randField), Base64.NO_WRAP);
            byte[] chalData = Base64.decode(data.getData(), Base64.NO_WRAP);
            byte[] signParam = Base64.decode(data.getSignParame(), Base64.NO_WRAP);
            byte[] rawKey;

            String algoVer = store.getUserField(userId, appId, "_ALGO_VERSION");
            // The key is derived from the device id bytes, the decoded stored random value and the
            // PIN bytes, using the stored algorithm version.
            rawKey = Sm4Crypto.digestByVersion(deviceId.getBytes(), rand,
                    pin.getBytes(), algoVer);
            // Only CLEAR_DATA challenges are hashed with the certificate first; other data types
            // are signed as decoded.
            if ("CLEAR_DATA".equalsIgnoreCase(data.getDataType())) {
                chalData = HashUtil.hashWithCertKey(cert, chalData);
            }
            byte[][] sig = Sm4Crypto.serverSemSign3(signParam, rawKey, chalData);

            // The three parts are Base64 without line breaks and joined by semicolons: parts AQ==,
            // Ag== and Aw== give AQ==;Ag==;Aw==.
            clientSig = Base64.encodeToString(sig[0], Base64.NO_WRAP) + ";" +
                    Base64.encodeToString(sig[1], Base64.NO_WRAP) + ";" +
                    Base64.encodeToString(sig[2], Base64.NO_WRAP);
        } catch (Exception e) {
            // Any decoding, derivation or signing error ends the flow with 0x12200000 before
            // anything is sent to the server.
            e.printStackTrace();
            callback.onFailure("0x12200000", e.getMessage());
            return;
        }

        CossSignFinishRequest sfReq = new CossSignFinishRequest();
        sfReq.setAccessToken(store.getUserField(userId, appId, "_TOKEN"));
        sfReq.setClientSignature(clientSig);
        // The challenge id doubles as the sign job id and is handed back to the caller, where
        // batch signing reuses it.
        final String chalPinId = data.getChalPinId();
        sfReq.setSignJobId(chalPinId);

        ApiClient.post(context, "/mobile/v1/signfinish", sfReq,
                CossSignFinishResponse.class,
                new ResponseCallback<CossSignFinishResponse>() {
                    @Override
                    public void onSuccess(CossSignFinishResponse resp) {
                        if (resp.getStatus() == 200) {
                            String signature = resp.getData().getSignature();
                            // Arguments are the signature, the certificate, the challenge id and
                            // the PIN actually used, in that order.
                            callback.onSuccess(signature, cert, chalPinId, pin);
                        } else {
                            callback.onFailure(String.valueOf(resp.getStatus()), resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    // -------------------------------------------------------------------------
    // 流程入口：证书登录通过 → 拿证书状态 → 申请 PIN 挑战 → 本地签名 → 提交
    // -------------------------------------------------------------------------

    public void start() {
        new CertLoginFlow(context, userId, new AuthCallback2() {
            @Override
            public void onAuth(boolean certStateFlag, String certState) {
                // The flag is reported before the challenge request, so callers have it set before
                // any later success or failure.
                callback.onCertState(certStateFlag);
                requestChallenge(certState);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String code, String msg) {
                // Login errors go to onError, kept apart from onFailure, so callers can report
                // them differently.
                callback.onError(code, msg);
            }
        }).start();
    }
}
