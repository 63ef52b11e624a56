/*
 * Public entry point of the SDK: a lazily created singleton whose every public method forwards its
 * arguments unchanged to the shared CossApiCore instance. getCossApiInstance must run first,
 * because the core reference is only assigned inside the private constructor. It also passes the
 * app id and server URL to the core on each call. Most operations report through the supplied
 * callback interface. cossGetBioIDStatus, cossClearCert and cossGetUserList instead return their
 * result object directly to the caller.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.BioType;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.impl.CossApiCore;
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

/**
 * 功能：COSS服务端签名sdk外部调用接口类
 * <p>
 * 注意，使用Api前识别必须初始化getCossApiInstance函数
 */
public class SignetCossApi {
    /**
     * Static and set only by the constructor, so it stays null until getCossApiInstance has
     * created the singleton; every forwarding method reads this field rather than a per-instance
     * one.
     */
    private static CossApiCore coreInstance;
    /**
     * Volatile so the double-checked locking in getCossApiInstance cannot hand another thread a
     * reference to a partly constructed object.
     */
    private static volatile SignetCossApi instance = null;

    private SignetCossApi() {
        coreInstance = CossApiCore.getInstance();
    }

    /**
     * Returns the same instance on every call. The null check outside the lock skips
     * synchronization once the object exists, and the second check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static SignetCossApi getCossApiInstance(String appId, String servUrl) {
        if (instance == null) {
            synchronized (SignetCossApi.class) {
                if (instance == null) {
                    instance = new SignetCossApi();
                }
            }
        }
        // Runs on every call, not only the first, and outside the lock, so calling again with
        // another appId or servUrl passes the new values to the one core that all holders of the
        // instance share.
        coreInstance.setAppId(appId);
        coreInstance.setServURL(servUrl);
        return instance;
    }

    /**
     * Forwards the context and integer code to the core unchanged; this layer does no range check
     * on code.
     */
    public void setShowPrivacyMode(Context context, int code) {
        coreInstance.setShowPrivacyMode(context, code);
    }

    /**
     * 根据userId 下载证书接口
     *
     * @param context                            应用上下文
     * @param userId                             用户userId
     * @param certType                           证书类型 签名和加密
     * @param cossGetCertCallBack 获取证书的回调接口
     */
    public void cossGetCert(Context context, String userId,
                            CertType certType, CossGetCertCallBack cossGetCertCallBack) {
        // Asynchronous like the other void methods: nothing is returned here, and the outcome
        // arrives through cossGetCertCallBack.
        coreInstance.cossGetCert(context, userId, certType, cossGetCertCallBack);
    }

    /**
     * 设置PIN码场景指纹信息
     *
     * @param context
     * @param userId
     */
    public void cossSetFinger(Context context, String userId,
                              CossSetFingerType type, CossSetFingerCallBack cossSetFingerCallBack) {
        // type selects the fingerprint scenario; cossSetFingerWithPin below is the variant that
        // takes the old PIN from the caller instead.
        coreInstance.cossSetFinger(context, userId, type, cossSetFingerCallBack);
    }

    /**
     * 设置|更新|挑战PIN码场景指纹信息
     *
     * @param context
     * @param userId
     * @param oldPin
     */
    public void cossSetFingerWithPin(Context context, String userId,
                                     String oldPin, CossSetFingerCallBack cossSetFingerCallBack) {
        coreInstance.cossSetFingerWithPin(context, userId, oldPin, cossSetFingerCallBack);
    }

    /**
     * 设置签名图片
     *
     * @param context
     * @param userId
     */
    public void cossSetSignatureImage(Context context, String userId,
                                      SetSignImgType type,
                                      CossUploadSignatureImageCallBack callBack) {
        coreInstance.cossSetSignatureImage(context, userId, type, callBack);
    }

    /**
     * fileId names the picture to fetch; the result is delivered through getSignPicCallBack, not
     * returned.
     */
    public void cossGetSignPic(Context context, String userId, String fileId,
                               CossGetSignPicCallBack getSignPicCallBack) {
        coreInstance.cossGetSignPic(context, userId, fileId, getSignPicCallBack);
    }

    /**
     * @param context
     * @param data                                待签名明文
     * @param cossSignCallBack 签名回调
     */
    public void cossSign(Context context, String userId, String data,
                         CossSignCallBack cossSignCallBack) {
        // Reports through CossSignCallBack, while the comment, back-PIN, with-PIN and
        // challenge-PIN-back-PIN variants below report through CossSignPinCallBack.
        coreInstance.cossSign(context, userId, data, cossSignCallBack);    }

    public void cossSignWithComment(Context context, String userId,
                                    String data, String comment, CossSignPinCallBack cossSignCallBack) {
        coreInstance.cossSignWithComment(context, userId, data, comment, cossSignCallBack);
    }

    public void cossSignBackPin(Context context, String userId,
                                String data, CossSignPinCallBack cossSignPinCallBack) {
        coreInstance.cossSignBackPin(context, userId, data, cossSignPinCallBack);
    }


    /**
     * Parameter order here is pin before data, and both are passed to the core in that same order.
     */
    public void cossSignWithPin(Context context, String userId,
                                String pin, String data,
                                CossSignPinCallBack cossSignPinCallBack) {
        coreInstance.cossSignWithPin(context, userId, pin, data, cossSignPinCallBack);
    }

    /**
     * Neither this nor cossSignChallengePin takes data to sign; only the user id and PIN are
     * forwarded.
     */
    public void cossSignChallengePinBackPin(Context context, String userId,
                                            String pin, CossSignPinCallBack cossSignPinCallBack) {
        coreInstance.cossSignChallengePinBackPin(context, userId, pin, cossSignPinCallBack);
    }

    public void cossSignChallengePin(Context context, String userId, String pin,
                                     CossSignCallBack cossSignCallBack) {
        coreInstance.cossSignChallengePin(context, userId, pin, cossSignCallBack);
    }

    /**
     * 修改pin码
     *
     * @param context
     * @param userId
     * @param oldPin
     * @param newPin
     * @param modifyPinCallBack
     */
    public void cossModifyPin(Context context, String userId,
                              String oldPin, String newPin, CossModifyPinCallBack modifyPinCallBack) {
        coreInstance.cossModifyPin(context, userId, oldPin, newPin, modifyPinCallBack);
    }

    /**
     * 重置pin码：忘记 PIN 码时，本机登录后设置新 PIN 码，重新生成密钥并下载证书
     *
     * @param context
     * @param userId
     * @param resetPinCallBack
     */
    public void cossResetPin(Context context, String userId, CossResetPinCallBack resetPinCallBack) {
        coreInstance.cossResetPin(context, userId, resetPinCallBack);
    }

    /**
     * The public name says BioID but it delegates to the core's cossGetBioStatus, and the status
     * is returned synchronously rather than through a callback.
     */
    public CossGetBioStatusResult cossGetBioIDStatus(Context context, String userId, BioType type) {
        return coreInstance.cossGetBioStatus(context, userId, type);
    }

    /**
     * COSS云清证书接口
     *
     * @param userID
     */
    public CossClearCertResult cossClearCert(Context context, String userID, CertType certType) {
        // Returns synchronously; certType chooses which certificate the core is asked to clear.
        return coreInstance.cossClearCert(context, userID, certType);
    }


    /**
     * 根据userId获取COSS用户状态信息
     *
     * @param context
     * @param userId
     * @param cossGetUserStateCallBack
     */
    public void cossGetUserState(Context context, String userId, CossGetUserStateCallBack cossGetUserStateCallBack) {
        coreInstance.cossGetUserState(context, userId, cossGetUserStateCallBack);
    }


    /**
     * 批量签名操作
     *
     * @param context
     * @param userId
     * @param pin
     * @param signJobList
     * @param callBack
     */
    public void cossBatchSign(Context context, String userId,
                              String pin, ArrayList<String> signJobList,
                              CossBatchSignCallBack callBack) {
        // The job list reference is handed to the core as is; no copy or empty check is made at
        // this layer.
        coreInstance.cossBatchSign(context, userId, pin, signJobList, callBack);
    }

    /**
     * 申请证书
     *
     * @param context
     * @param cossCertRequirementCallBack
     */
    public void cossQrReqCert(Context context, CossReqCertCallBack cossCertRequirementCallBack) {
        // Unlike cossReqCert, the Qr variants take no userId, only the context, an optional PIN
        // and the callback.
        coreInstance.cossQrReqCert(context, cossCertRequirementCallBack);
    }

    /**
     * 申请证书Pin
     *
     * @param context
     * @param pin
     * @param cossCertRequirementCallBack
     */
    public void cossQrReqCertWithPin(Context context, String pin, CossReqCertCallBack cossCertRequirementCallBack) {
        coreInstance.cossQrReqCertWithPin(context, pin, cossCertRequirementCallBack);
    }

    /**
     * 申请证书
     *
     * @param context
     * @param cossCertRequirementCallBack
     */
    public void cossReqCert(Context context, String userId, CossReqCertCallBack cossCertRequirementCallBack) {
        coreInstance.cossReqCert(context, userId, cossCertRequirementCallBack);
    }

    /**
     * 申请证书
     *
     * @param context
     * @param userId
     * @param cossCertRequirementCallBack
     */
    public void cossReqCertWithPinCheckUserInfo(Context context, String userId, String pin,
                                                CossReqCertCallBack cossCertRequirementCallBack) {
        // Takes the same arguments as cossReqCertWithPin below but calls the core's
        // cossReqCertWithPinCheckUserInfo instead, so the two are not interchangeable.
        coreInstance.cossReqCertWithPinCheckUserInfo(context, userId, pin, cossCertRequirementCallBack);
    }

    /**
     * 申请证书
     *
     * @param context
     * @param userId
     * @param cossCertRequirementCallBack
     */
    public void cossReqCertWithPin(Context context, String userId, String pin,
                                   CossReqCertCallBack cossCertRequirementCallBack) {
        coreInstance.cossReqCertWithPin(context, userId, pin, cossCertRequirementCallBack);
    }

    public void cossGetSignList(Context context,
                                String userId, SignListInfo signListInfo,
                                CossGetSignatureTaskListCallBack cossGetSignatureTaskListCallBack) {
        coreInstance.cossGetSignList(context, userId, signListInfo, cossGetSignatureTaskListCallBack);
    }

    /**
     * 设置自动签名时间
     *
     * @param context
     * @param userId
     * @param signTime
     * @param cossSetAutoSignTimeCallBack
     */
    public void cossSetAutoSignTime(Context context,
                                    String userId, int signTime,
                                    CossSetAutoSignTimeCallBack cossSetAutoSignTimeCallBack) {
        // signTime is forwarded as a raw int; no unit or range is enforced here.
        coreInstance.cossSetAutoSignTime(context, userId, signTime, cossSetAutoSignTimeCallBack);
    }

    public void cossQrSignWithPin(Context context, String userId,
                                  String pin, CossSignCallBack cossSignCallBack) {
        coreInstance.cossQrSignWithPin(context, userId, pin, cossSignCallBack);
    }

    public void cossQrSign(Context context, String userId, CossSignCallBack cossSignCallBack) {
        coreInstance.cossQrSign(context, userId, cossSignCallBack);
    }

    /**
     * jwt and originData are forwarded untouched; no parsing or validation of the token happens in
     * this class.
     */
    public void cossCertProcessCenter(final Context context, String jwt, String originData,
                                      CossCertProcessCenterCallBack cossCertProcessCenterCallBack) {
        coreInstance.cossCertProcessCenter(context, jwt, originData, cossCertProcessCenterCallBack);
    }

    /**
     * 查询用户列表
     *
     * @param context
     */
    public CossGetUserListResult cossGetUserList(Context context) {
        // Synchronous like cossGetBioIDStatus and cossClearCert: the user list is returned
        // directly.
        return coreInstance.cossGetUserList(context);
    }
}
