/*
 * Stand-in for the BJCA "unify" COSS SDK (cn.org.bjca.unifysdk.coss.CossApi), which no registry
 * serves. The unify SDK is a front over the BJCA signet COSS co-signing SDK; here each call is
 * handed to that SDK (cn.org.bjca.signet.coss.api.SignetCossApi, in the app), which keeps the
 * SM2 key share on the phone, asks the doctor for the PIN on its own screen and finishes every
 * signature with the COSS server. The server is the app's one server setting
 * (ByConfiguration), not the address the caller names. Results come back as the unify beans.
 */
package cn.org.bjca.unifysdk.coss;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossCertProcessCenterCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossModifyPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.unifysdk.coss.bean.GetCertResult;
import cn.org.bjca.unifysdk.coss.bean.SignDataResult;
import cn.org.bjca.unifysdk.coss.bean.SignImageResult;
import cn.org.bjca.unifysdk.coss.callback.GetCertCallBack;
import cn.org.bjca.unifysdk.coss.callback.GetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SignDataCallBack;

import com.soldenia.common.byh.ByConfiguration;

public class CossApi {
    private static volatile CossApi instance;
    private final String appId;

    private CossApi(String appId) {
        this.appId = appId;
    }

    public static CossApi getInstance(Context context, String appId, String servUrl) {
        if (instance == null || !instance.appId.equals(appId)) {
            synchronized (CossApi.class) {
                instance = new CossApi(appId);
            }
        }
        return instance;
    }

    private SignetCossApi signet() {
        return SignetCossApi.getCossApiInstance(appId, ByConfiguration.getApiReleaseUrl());
    }

    public void getUserState(Context context, String msspId, CossGetUserStateCallBack callBack) {
        signet().cossGetUserState(context, msspId, callBack);
    }

    public void getCert(Context context, String msspId, CertType certType, GetCertCallBack callBack) {
        signet().cossGetCert(context, msspId, certType, r -> {
            GetCertResult result = copy(r, new GetCertResult());
            result.setUserCertMap(r.getCertMap());
            callBack.onGetCertResult(result);
        });
    }

    /**
     * Activates the user with the activation code; with no pin the SDK asks for a new one.
     */
    public void reqCert(Context context, String authCode, String pin, CossReqCertCallBack callBack) {
        if (TextUtils.isEmpty(pin)) {
            signet().cossReqCert(context, authCode, callBack);
        } else {
            signet().cossReqCertWithPin(context, authCode, pin, callBack);
        }
    }

    public void clearCert(Context context, String msspId) {
        signet().cossClearCert(context, msspId, CertType.ALL_CERT);
    }

    public void setSignatureImage(Context context, String msspId, SetSignImgType type, SetSignImageCallBack callBack) {
        signet().cossSetSignatureImage(context, msspId, type, r -> {
            SignImageResult result = copy(r, new SignImageResult());
            result.setSignImageSrc(r.getImage());
            callBack.onSignImageResult(result);
        });
    }

    public void getSignPic(Context context, String msspId, String fileId, GetSignImageCallBack callBack) {
        signet().cossGetSignPic(context, msspId, fileId, r -> {
            SignImageResult result = copy(r, new SignImageResult());
            result.setSignImageSrc(r.getSignPic());
            callBack.onSignImageResult(result);
        });
    }

    /**
     * Signs the sign job; with no pin the SDK asks the doctor for it. The last flag (the unify
     * SDK's fingerprint option) is not offered.
     */
    public void signData(Context context, String msspId, String signJobId, String pin, boolean useFinger, SignDataCallBack callBack) {
        if (TextUtils.isEmpty(pin)) {
            signet().cossSign(context, msspId, signJobId, r -> {
                SignDataResult result = copy(r, new SignDataResult());
                result.setSignature(r.getSignature());
                result.setCert(r.getCert());
                result.setSignId(r.getSignId());
                callBack.onSignData(result);
            });
        } else {
            signet().cossSignWithPin(context, msspId, pin, signJobId, r -> {
                SignDataResult result = copy(r, new SignDataResult());
                result.setSignature(r.getSignature());
                result.setCert(r.getCert());
                result.setSignId(r.getSignId());
                callBack.onSignData(result);
            });
        }
    }

    /**
     * Changes the PIN; empty PINs are asked for on the SDK's screen.
     */
    public void modifyPin(Context context, String msspId, String oldPin, String newPin, boolean useFinger, CossModifyPinCallBack callBack) {
        signet().cossModifyPin(context, msspId, TextUtils.isEmpty(oldPin) ? null : oldPin, TextUtils.isEmpty(newPin) ? null : newPin, callBack);
    }

    public void certProcessCenter(Context context, String msspId, String originData, CossCertProcessCenterCallBack callBack) {
        signet().cossCertProcessCenter(context, msspId, originData, callBack);
    }

    private static <T extends CossResultBase> T copy(CossResultBase from, T to) {
        to.setErrCode(from.getErrCode());
        to.setErrMsg(from.getErrMsg());
        to.setCertState(from.getCertState());
        return to;
    }
}
