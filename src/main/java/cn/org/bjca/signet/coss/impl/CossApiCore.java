/*
 * Implements the Coss operations as one lazily created singleton. Network operations register the
 * caller's callback under a request code, then start SignetCossApiActivity with the extras
 * reqCode, userId, pin and data; the activity later calls deliver, and can use newResult to build
 * a correctly typed error result first. Local operations read and change UserInfoStore and
 * PrefsUtil directly on the caller's thread. Those store lookups are keyed by appId, so setAppId
 * must come first. The callback map is the only state shared between a request and its answer.
 */
package cn.org.bjca.signet.coss.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.BioType;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossCertProcessCenterCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossModifyPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossResetPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SignetCossApi 的实现：联网的操作交给 SignetCossApiActivity（按请求码选流程），结果经
 * deliver 回到调用方的回调；本机的查询与清除直接在这里完成。
 */
public class CossApiCore {
    /**
     * Each code is both the key into callbacks and the "reqCode" extra the activity switches on,
     * so codes must stay unique.
     */
    public static final int REQ_CERT = 1;
    public static final int REQ_CERT_WITH_PIN = 2;
    public static final int REQ_CERT_CHECK_USER_INFO = 3;
    public static final int SIGN = 4;
    public static final int SIGN_BACK_PIN = 5;
    public static final int SIGN_WITH_PIN = 6;
    public static final int SIGN_WITH_COMMENT = 7;
    public static final int SIGN_CHALLENGE_PIN = 8;
    public static final int SIGN_CHALLENGE_PIN_BACK_PIN = 9;
    public static final int BATCH_SIGN = 10;
    public static final int MODIFY_PIN = 11;
    public static final int SET_FINGER = 12;
    public static final int SET_FINGER_WITH_PIN = 13;
    public static final int SET_SIGN_IMAGE = 14;
    public static final int GET_SIGN_PIC = 15;
    public static final int GET_SIGN_LIST = 16;
    public static final int SET_AUTO_SIGN_TIME = 17;
    public static final int GET_USER_STATE = 18;
    public static final int QR_SIGN = 19;
    public static final int QR_SIGN_WITH_PIN = 20;
    public static final int QR_REQ_CERT = 21;
    public static final int QR_REQ_CERT_WITH_PIN = 22;
    public static final int RESET_PIN = 23;
    public static final int CERT_PROCESS_CENTER = 24;

    /**
     * Created on first use and kept for the process, so appId, servURL and pending callbacks
     * persist across calls.
     */
    private static CossApiCore instance;
    private String appId;
    private String servURL;
    /**
     * Holds one waiting callback per request code. A new request with the same code before
     * delivery replaces the earlier callback, which is then never called.
     */
    private final Map<Integer, Object> callbacks = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized CossApiCore getInstance() {
        if (instance == null) {
            instance = new CossApiCore();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * appId is part of every store lookup below (getUserField, updateUserField, deleteUser,
     * getUserMap).
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServURL() {
        return servURL;
    }

    public void setServURL(String servURL) {
        this.servURL = servURL;
    }

    /** 1：每次操作前须先同意个人信息保护政策与电子认证服务协议。 */
    public void setShowPrivacyMode(Context context, int code) {
        // Stored as a string, so code 1 is saved as "1".
        PrefsUtil.put(context, "PRIVACY_MODE", String.valueOf(code));
    }

    /**
     * The callback is registered before the Intent is built, so it is already in place when the
     * activity starts. Null arguments are still added and reach the activity as null extras.
     */
    private Intent request(Context context, int reqCode, Object callBack, String userId, String pin, String data) {
        synchronized (callbacks) {
            callbacks.put(reqCode, callBack);
        }
        Intent intent = new Intent(context, SignetCossApiActivity.class);
        intent.putExtra("reqCode", reqCode);
        intent.putExtra("userId", userId);
        intent.putExtra("pin", pin);
        intent.putExtra("data", data);
        return intent;
    }

    private void launch(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void start(Context context, int reqCode, Object callBack, String userId, String pin, String data) {
        // Every single-callback network operation takes this path; batch sign and task list add an
        // extra first.
        launch(context, request(context, reqCode, callBack, userId, pin, data));
    }

    /** The activity's way back: hands the result to the callback waiting for this request. */
    public void deliver(int reqCode, CossResultBase result) {
        Object cb;
        synchronized (callbacks) {
            // remove makes delivery one-shot; a second deliver for the same code, or a code with
            // no callback, calls nothing.
            cb = callbacks.remove(reqCode);
        }
        // The first matching interface wins, so order matters for a callback implementing several.
        // Each cast needs the matching result subclass, as newResult produces; for example, SIGN
        // delivers a CossSignPinResult to CossSignCallBack.
        if (cb instanceof CossReqCertCallBack) {
            ((CossReqCertCallBack) cb).onCossReqCert((CossReqCertResult) result);
        } else if (cb instanceof CossSignCallBack) {
            ((CossSignCallBack) cb).onCossSign((CossSignPinResult) result);
        } else if (cb instanceof CossSignPinCallBack) {
            ((CossSignPinCallBack) cb).onCossSignPin((CossSignPinResult) result);
        } else if (cb instanceof CossBatchSignCallBack) {
            ((CossBatchSignCallBack) cb).onBatchSign((CossBatchSignResult) result);
        } else if (cb instanceof CossModifyPinCallBack) {
            ((CossModifyPinCallBack) cb).onModifyPinResult((CossModifyPinResult) result);
        } else if (cb instanceof CossResetPinCallBack) {
            ((CossResetPinCallBack) cb).onResetPin(result);
        } else if (cb instanceof CossSetFingerCallBack) {
            ((CossSetFingerCallBack) cb).onSetFinger(result);
        } else if (cb instanceof CossUploadSignatureImageCallBack) {
            ((CossUploadSignatureImageCallBack) cb).onUploadSignatureImage((CossUploadSignatureResult) result);
        } else if (cb instanceof CossGetSignPicCallBack) {
            ((CossGetSignPicCallBack) cb).onGetSignPic((CossGetSignPicResult) result);
        } else if (cb instanceof CossGetSignatureTaskListCallBack) {
            ((CossGetSignatureTaskListCallBack) cb).onGetSignList((CossGetSignListResult) result);
        } else if (cb instanceof CossSetAutoSignTimeCallBack) {
            ((CossSetAutoSignTimeCallBack) cb).onSetAutoSignTime(result);
        } else if (cb instanceof CossGetUserStateCallBack) {
            ((CossGetUserStateCallBack) cb).onGetUserState((CossGetUserStateResult) result);
        } else if (cb instanceof CossCertProcessCenterCallBack) {
            ((CossCertProcessCenterCallBack) cb).onCertProcessCenterResult(result);
        }
    }

    /** An empty result of the type that the request's callback takes, for errors. */
    public CossResultBase newResult(int reqCode) {
        Object cb;
        synchronized (callbacks) {
            // get, not remove, keeps the callback waiting for the later deliver.
            cb = callbacks.get(reqCode);
        }
        if (cb instanceof CossReqCertCallBack) return new CossReqCertResult();
        // Both sign callbacks get CossSignPinResult because deliver casts to that type for both.
        if (cb instanceof CossSignCallBack || cb instanceof CossSignPinCallBack) return new CossSignPinResult();
        if (cb instanceof CossBatchSignCallBack) return new CossBatchSignResult();
        if (cb instanceof CossModifyPinCallBack) return new CossModifyPinResult();
        if (cb instanceof CossUploadSignatureImageCallBack) return new CossUploadSignatureResult();
        if (cb instanceof CossGetSignPicCallBack) return new CossGetSignPicResult();
        if (cb instanceof CossGetSignatureTaskListCallBack) return new CossGetSignListResult();
        if (cb instanceof CossGetUserStateCallBack) return new CossGetUserStateResult();
        // Reset PIN, set finger, auto-sign time, certificate process centre and unknown codes get
        // the base class, which their deliver branches take as is.
        return new CossResultBase();
    }

    public void cossGetCert(Context context, String userId, CertType certType, CossGetCertCallBack callBack) {
        CossGetCertResult result = new CossGetCertResult();
        // Runs synchronously with no activity; the certificate is read from the user's stored
        // "_SM2_SIGN_CERT" field.
        String cert = UserInfoStore.getInstance(context).getUserField(userId, appId, "_SM2_SIGN_CERT");
        if (TextUtils.isEmpty(cert)) {
            // With no stored certificate, the "isWaiting_" flag chooses between "89003038" (still
            // being issued) and "0x81200003" (absent).
            boolean waiting = PrefsUtil.getBoolean(context, "isWaiting_" + userId, false);
            result.setErrCode(waiting ? "89003038" : "0x81200003");
            result.setErrMsg(waiting ? "证书尚未生成,请等待证书导入" : "证书不存在");
        } else {
            Map<CertType, String> certMap = new HashMap<>();
            certMap.put(CertType.SM2_SIGN_CERT, cert);
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setCertMap(certMap);
        }
        // The callback runs before this method returns, on the caller's thread.
        callBack.onGetCert(result);
    }

    public void cossResetPin(Context context, String userId, CossResetPinCallBack callBack) {
        start(context, RESET_PIN, callBack, userId, null, null);
    }

    public void cossSetFinger(Context context, String userId, CossSetFingerType type, CossSetFingerCallBack callBack) {
        start(context, SET_FINGER, callBack, userId, null, null);
    }

    public void cossSetFingerWithPin(Context context, String userId, String oldPin, CossSetFingerCallBack callBack) {
        start(context, SET_FINGER_WITH_PIN, callBack, userId, oldPin, null);
    }

    public void cossSetSignatureImage(Context context, String userId, SetSignImgType type,
                                      CossUploadSignatureImageCallBack callBack) {
        start(context, SET_SIGN_IMAGE, callBack, userId, null, null);
    }

    public void cossGetSignPic(Context context, String userId, String fileId, CossGetSignPicCallBack callBack) {
        start(context, GET_SIGN_PIC, callBack, userId, null, fileId);
    }

    public void cossSign(Context context, String userId, String data, CossSignCallBack callBack) {
        start(context, SIGN, callBack, userId, null, data);
    }

    public void cossSignWithComment(Context context, String userId, String data, String comment,
                                    CossSignPinCallBack callBack) {
        start(context, SIGN_WITH_COMMENT, callBack, userId, null, data);
    }

    public void cossSignBackPin(Context context, String userId, String data, CossSignPinCallBack callBack) {
        start(context, SIGN_BACK_PIN, callBack, userId, null, data);
    }

    public void cossSignWithPin(Context context, String userId, String pin, String data, CossSignPinCallBack callBack) {
        start(context, SIGN_WITH_PIN, callBack, userId, pin, data);
    }

    public void cossSignChallengePinBackPin(Context context, String userId, String pin, CossSignPinCallBack callBack) {
        start(context, SIGN_CHALLENGE_PIN_BACK_PIN, callBack, userId, pin, null);
    }

    public void cossSignChallengePin(Context context, String userId, String pin, CossSignCallBack callBack) {
        start(context, SIGN_CHALLENGE_PIN, callBack, userId, pin, null);
    }

    public void cossModifyPin(Context context, String userId, String oldPin, String newPin,
                              CossModifyPinCallBack callBack) {
        // The new PIN goes in the "pin" extra and the old PIN in "data".
        start(context, MODIFY_PIN, callBack, userId, newPin, oldPin);
    }

    public CossGetBioStatusResult cossGetBioStatus(Context context, String userId, BioType type) {
        CossGetBioStatusResult result = new CossGetBioStatusResult();
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        // Reports success even when the user is unknown; the status is true only if the stored
        // "_FINGER_IV" field is non-empty.
        result.setBioStatus(!TextUtils.isEmpty(UserInfoStore.getInstance(context).getUserField(userId, appId, "_FINGER_IV")));
        return result;
    }

    public CossClearCertResult cossClearCert(Context context, String userId, CertType certType) {
        CossClearCertResult result = new CossClearCertResult();
        try {
            UserInfoStore store = UserInfoStore.getInstance(context);
            // ALL_CERT deletes the whole user record; any other type only blanks the certificate
            // field, after which cossGetCert reports it missing.
            if (certType == CertType.ALL_CERT) {
                store.deleteUser(userId, appId);
            } else {
                store.updateUserField(userId, appId, "_SM2_SIGN_CERT", "");
            }
            // Clearing the waiting flag means a following cossGetCert returns "0x81200003" rather
            // than "89003038".
            PrefsUtil.remove(context, "isWaiting_" + userId);
            PrefsUtil.remove(context, "certStateList_" + userId);
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
        } catch (AlgVersionException e) {
            result.setErrCode(e.getCode());
            result.setErrMsg(e.getMessage());
        }
        return result;
    }

    public void cossGetUserState(Context context, String userId, CossGetUserStateCallBack callBack) {
        start(context, GET_USER_STATE, callBack, userId, null, null);
    }

    public void cossBatchSign(Context context, String userId, String pin, ArrayList<String> signJobList,
                              CossBatchSignCallBack callBack) {
        // The job list travels as a "signJobList" string-list extra, and "data" stays null.
        launch(context, request(context, BATCH_SIGN, callBack, userId, pin, null)
                .putStringArrayListExtra("signJobList", signJobList));
    }

    public void cossQrReqCert(Context context, CossReqCertCallBack callBack) {
        // QR certificate requests carry no user id; the activity gets it elsewhere.
        start(context, QR_REQ_CERT, callBack, null, null, null);
    }

    public void cossQrReqCertWithPin(Context context, String pin, CossReqCertCallBack callBack) {
        start(context, QR_REQ_CERT_WITH_PIN, callBack, null, pin, null);
    }

    public void cossReqCert(Context context, String userId, CossReqCertCallBack callBack) {
        // Certificate requests send the user id in the "data" extra and leave "userId" null.
        start(context, REQ_CERT, callBack, null, null, userId);
    }

    public void cossReqCertWithPinCheckUserInfo(Context context, String userId, String pin, CossReqCertCallBack callBack) {
        start(context, REQ_CERT_CHECK_USER_INFO, callBack, null, pin, userId);
    }

    public void cossReqCertWithPin(Context context, String userId, String pin, CossReqCertCallBack callBack) {
        start(context, REQ_CERT_WITH_PIN, callBack, null, pin, userId);
    }

    public void cossGetSignList(Context context, String userId, SignListInfo signListInfo,
                                CossGetSignatureTaskListCallBack callBack) {
        // The query object travels as a Serializable extra named "signListInfo".
        launch(context, request(context, GET_SIGN_LIST, callBack, userId, null, null)
                .putExtra("signListInfo", signListInfo));
    }

    public void cossSetAutoSignTime(Context context, String userId, int signTime, CossSetAutoSignTimeCallBack callBack) {
        // The time is sent as decimal text, so 30 becomes "30".
        start(context, SET_AUTO_SIGN_TIME, callBack, userId, null, String.valueOf(signTime));
    }

    public void cossQrSignWithPin(Context context, String userId, String pin, CossSignCallBack callBack) {
        start(context, QR_SIGN_WITH_PIN, callBack, userId, pin, null);
    }

    public void cossQrSign(Context context, String userId, CossSignCallBack callBack) {
        start(context, QR_SIGN, callBack, userId, null, null);
    }

    /** jwt 为用户的 msspId：证书待签发时查询签发结果，否则更新证书。 */
    public void cossCertProcessCenter(Context context, String jwt, String originData,
                                      CossCertProcessCenterCallBack callBack) {
        // jwt travels in the "userId" extra and originData in "data".
        start(context, CERT_PROCESS_CENTER, callBack, jwt, null, originData);
    }

    public CossGetUserListResult cossGetUserList(Context context) {
        Map<String, String> users = new HashMap<>();
        // Store keys have the form "id||appId", and stripping the suffix gives the bare id; for
        // example, "u1||app1" becomes "u1" when appId is "app1".
        for (Map.Entry<String, String> e : UserInfoStore.getInstance(context).getUserMap(context, appId).entrySet()) {
            users.put(e.getKey().replace("||" + appId, ""), e.getValue());
        }
        CossGetUserListResult result = new CossGetUserListResult();
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        result.setUserMap(users);
        // Always reports success; an empty map means no users are stored for this appId.
        return result;
    }
}
