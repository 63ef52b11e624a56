/*
 * Wraps the BJCA COSS signing SDK and the app's BJCAModel server calls behind one lazily created
 * singleton. initSdk picks the app ID and service URL, builds the shared CossApi and loads the
 * doctor's stored CA user ID into mmsid. Most methods call initSdk themselves while cossApi is
 * null. Enrolment is a chain: checkUserCa gets a server user ID, getAuthCode turns it into an
 * activation code, getCert requests the certificate and stores the new ID, and getUserState
 * reports through BJCAStatusCallBack. Signing pairs getIdAndSignData, which fetches a job ID, with
 * signData, which consumes it, in either order.
 */
package com.tormeria.doctor.ca.activity.bjca;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossCertProcessCenterCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossModifyPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.unifysdk.coss.CossApi;
import cn.org.bjca.unifysdk.coss.bean.GetCertResult;
import cn.org.bjca.unifysdk.coss.bean.SignDataResult;
import cn.org.bjca.unifysdk.coss.bean.SignImageResult;
import cn.org.bjca.unifysdk.coss.callback.GetCertCallBack;
import cn.org.bjca.unifysdk.coss.callback.GetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SignDataCallBack;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.tormeria.doctor.ca.entity.ht.FaceCheckRes;
import com.tormeria.doctor.ca.model.bj.BJCAModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.norbetro.Constants;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

/***
 * 获取及配置与签名服务相关的数据资源，基于签名服务提供的API封装的SDK
 */

public class BJCaUtil {
    /**
     * This is the CA user ID passed to every SDK call. It stays empty until initSdk reads it from
     * preferences or getCert stores a new one. When it is empty, callers are routed to the CA
     * status screen or shown a toast.
     */
    public static String mmsid="";
    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile BJCaUtil instance;

    /**
     * Application context set by initSdk. getUserCert and deleteCert pass it to the SDK directly
     * instead of an activity.
     */
    private static Context mContext;
    private String url="";
    private String idCard="";

    /**
     * Shared SDK handle, null until initSdk runs. Methods that receive an activity rebuild it from
     * that activity's Application when it is still null.
     */
    public static CossApi cossApi ;
    private static String appId;
    private static String servUrl;
    /**
     * Sign job ID returned by the server. signData copies it and resets it to empty, so each job
     * is signed at most once.
     */
    private String jobId="";
    /** A signing asked for before its sign job came back; it signs that job once it comes. */
    private SignDataCallBack pendingSign;
    /**
     * The activity that the stored pendingSign is replayed with when its job ID arrives.
     */
    private SupportActivity pendingActivity;
    public static BJCaUtil getInstance() {
        if (instance == null) {
            synchronized (BJCaUtil.class) {
                if (instance == null) {
                    instance = new BJCaUtil();
                }
            }
        }
        return instance;
    }

    public static void initSdk(Application application) {
        mContext = application;
        // The branch only chooses which app ID and service URL the SDK instance is built with.
        if (Constants.isHKDEFY()) {
            appId = "YOUR_BJCA_APP_ID_HKDEFY";
            servUrl = "http://203.0.113.1:10201/coss";
        } else {
            appId = "YOUR_BJCA_APP_ID";
            servUrl = "http://203.0.113.2:11010/coss";
        }
        // 初始化Api类，在使用SDK提供的功能前需先初始化
        cossApi = CossApi.getInstance(mContext, appId, servUrl);

        // The key is built from the doctor ID current at this call, so mmsid matches only the
        // doctor logged in when initSdk ran.
        mmsid = SPUtils.getInstance().getString(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID", "");
    }

    public interface BJCAStatusCallBack {
        void userUnRegister();//用户未注册

        void userInfoErr();//用户名或身份证号不匹配

        void stateOk();//用户状态正常

        void noCert();//证书不存在

        void downloadCert();//证书尚未下载
    }

    //已有证书ID则查询用户状态，否则去CA认证
    public void isCACert(BJCAStatusCallBack back, SupportActivity activity1) {
        // With no stored CA user ID there is nothing to query, so the user is routed to the CA
        // status screen instead.
        if (TextUtils.isEmpty(mmsid)) {
            ARouter.getInstance().build("/WorkTableRouterurl/activity/XzCAStatusActivity").navigation();
        } else {
            getUserState(back, activity1, mmsid);
        }
    }

    /**
     * 查询用户状态
     */
    public void getUserState(BJCAStatusCallBack back, SupportActivity activity1, String s) {
        Log.v("certState==mmsid111", s);
        if (cossApi == null) {
            initSdk(activity1.getApplication());
        }
        cossApi.getUserState(activity1, s, new CossGetUserStateCallBack() {
            @Override
            public void onGetUserState(CossGetUserStateResult result) {
                // Codes are compared as strings. "200" reports stateOk, and three codes start a
                // repair attempt through fixCert. Two codes map to userUnRegister and two to
                // downloadCert. Anything else reports userInfoErr.
                String userStateCode = result.getUserStateCode();
                Log.v("certState==", result.getUserStateCode());

                if (userStateCode.equals("200")) {
                    back.stateOk();
                } else if (userStateCode.equals("89003038") || userStateCode.equals("89004042") || userStateCode.equals("0x82400001")) {
                    //尝试修补
                    fixCert(back, activity1);
                } else if (userStateCode.equals("89005003") || userStateCode.equals("89004003")) {
                    back.userUnRegister();
                } else if (userStateCode.equals("0x14300001") || userStateCode.equals("89004041")) {
                    back.downloadCert();
                } else {
                    back.userInfoErr();
                }
                Log.v("certState==", result.getUserStateCode());
            }
        });
    }

    /**
     * 获取用户的证书
     */
    public void getUserCert() {
        // Only logs the certificate map; nothing is handed back to callers.
        cossApi.getCert(mContext, mmsid, CertType.ALL_CERT, new GetCertCallBack() {
            @Override
            public void onGetCertResult(GetCertResult result) {
                Log.v("certlist==", result.getUserCertMap().toString());
            }
        });
    }

    /***
     * 申请认证码
     *
     */
    public void checkUserCa(SupportActivity a, BJCAStatusCallBack back) {
        // The ID number is kept in the idCard field because getAuthCode, later in the chain, reads
        // it from there rather than from its arguments.
        idCard = VertifyDataUtil.getInstance().getUserInfo().getCredNo();
        new BJCAModel().checkUserCa(idCard, VertifyDataUtil.getInstance().getUserInfo().getHospitalId())
                .subscribe(new ProgressDialogObserver<ResponseBody<FaceCheckRes>>() {
                    @Override
                    protected Context attachContext() {
                        return a;
                    }

                    @Override
                    public void onNext(ResponseBody<FaceCheckRes> bodyResponseBody) {
                        // A null body, null data or blank userId means CA is not configured for
                        // this doctor, so the chain stops here with a toast.
                        if (bodyResponseBody!=null && bodyResponseBody.getData() != null && !TextUtils.isEmpty(bodyResponseBody.getData().getUserId())) {
                            Log.v("cert==userId---", bodyResponseBody.getData().getUserId());
                            getAuthCode(bodyResponseBody.getData().getUserId(), a, back);
                        } else {
                            ToastUtils.showShort("请联系管理员在管理后台添加CA信息");
                        }
                    }
                });
    }

    public void getAuthCode(String userId, SupportActivity a, BJCAStatusCallBack back) {
        // idType is always "SF". idNumber comes from the field set by checkUserCa, so a direct
        // call sends whatever idCard was last set, or an empty string if checkUserCa never ran.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("idNumber", idCard);
        params.put("idType", "SF");
        params.put("userId", userId);
        params.put("userName", VertifyDataUtil.getInstance().getDocName());
        params.put("organId", VertifyDataUtil.getInstance().getHospitalCode());
        new BJCAModel().getAuthCode(params)
                .subscribe(new ProgressDialogObserver<ResponseBody<FaceCheckRes>>() {
                    @Override
                    protected Context attachContext() {
                        return a;
                    }

                    @Override
                    public void onNext(ResponseBody<FaceCheckRes> bodyResponseBody) {
                        // Only a null body or null data is reported, with a toast of identity
                        // mismatch. Otherwise the auth code goes straight to getCert.
                        if (bodyResponseBody!=null && bodyResponseBody.getData() != null) {
                            getCert(bodyResponseBody.getData().getAuthCode(), a, back);
                        } else {
                            ToastUtils.showShort("产生激活码失败：身份验证不一致");
                        }
                    }
                });
    }

    public void getCert(String authCode, SupportActivity a, BJCAStatusCallBack back) {
        if (cossApi == null) {
            initSdk(a.getApplication());
        }
        cossApi.reqCert(a, authCode, null, new CossReqCertCallBack() {
            @Override
            public void onCossReqCert(CossReqCertResult result) {
                Log.v("cert==", result.getErrCode() + "==" + result.getMsspID() + "==" + result.getName());
                // Only "0x00000000" counts as success. The returned MSSP ID becomes mmsid and is
                // committed under the per-doctor key before the state query, so a later initSdk
                // loads it again.
                if (result.getErrCode().equals("0x00000000")) {
                    mmsid = result.getMsspID();
                    SPUtils.getInstance().put(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID", mmsid, true);

                    getUserState(back, a, mmsid);
                } else {
                    ToastUtils.showShort(result.getErrMsg());
                }
            }
        });
    }


    /**
     * 删除设备上该用户的证书，并清空本地存储
     */
    public void deleteCert() {
        // Nothing happens if the SDK was never initialised. clear() empties the whole default
        // SPUtils store, not just the CA keys. mmsid in memory keeps its value.
        if (cossApi != null) {
            cossApi.clearCert(mContext, mmsid);
            SPUtils.getInstance().clear();
        }
    }

    /**
     * 默认印章图片设置（手写印章）
     */
    public void setSignImage(SetSignImageCallBack back, SupportActivity activity) {
        // A handwritten seal needs an enrolled user, so with no ID the user is told to set a
        // password first and the SDK is never called.
        if (TextUtils.isEmpty(mmsid)) {
            ToastUtils.showShort("请先设置密码");
            return;
        }
        if (cossApi == null) {
            initSdk(activity.getApplication());
        }
        cossApi.setSignatureImage(activity,
                mmsid,
                SetSignImgType.SET_HANDWRITING,
                new SetSignImageCallBack() {
                    @Override
                    public void onSignImageResult(SignImageResult result) {
                        // A non-empty image source counts as success. The per-doctor sign flag is
                        // committed true, and only then does the caller's callback run. On failure
                        // only a toast is shown and the caller is not called back.
                        if (!TextUtils.isEmpty(result.getSignImageSrc())) {
                            Log.v("cert-img--", result.getSignImageSrc());
                            SPUtils.getInstance().put(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID_SIGN", true, true);

                            back.onSignImageResult(result);
                        } else {
                            ToastUtils.showShort(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * 获取签名图片
     */
    public void getSignImage(GetSignImageCallBack back, SupportActivity activity) {
        if (cossApi == null) {
            initSdk(activity.getApplication());
        }
        if (TextUtils.isEmpty(mmsid)) {
            ARouter.getInstance().build("/WorkTableRouterurl/activity/XzCAStatusActivity").navigation();
        } else {
            cossApi.getSignPic(activity, mmsid, "",
                    new GetSignImageCallBack() {
                        @Override
                        public void onSignImageResult(SignImageResult result) {
                            // The image source is cached in url and handed to the caller. An empty
                            // source is treated like a missing enrolment and routes to the CA
                            // status screen.
                            if (!TextUtils.isEmpty(result.getSignImageSrc())) {
                                url = result.getSignImageSrc();
                                back.onSignImageResult(result);
                            } else {
                                ARouter.getInstance().build("/WorkTableRouterurl/activity/XzCAStatusActivity").navigation();
                            }
                        }
                    });
        }
    }


    public void getIdAndSignData(String code, String data, SignDataCallBack callBack, SupportActivity a) {
        HashMap<Object, Object> params = new HashMap<>();
        // The payload is Base64 of data.getBytes(), which uses the platform default charset.
        // NO_WRAP keeps line breaks out of the request, and code is sent as the job title.
        params.put("data", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
        params.put("title", code);
        params.put("userId", mmsid);
        params.put("organId", VertifyDataUtil.getInstance().getHospitalCode());
        new BJCAModel().getSignJobId(params)
                .subscribe(new ProgressDialogObserver<ResponseBody<FaceCheckRes>>() {
                    @Override
                    protected Context attachContext() {
                        return a;
                    }

                    @Override
                    public void onNext(ResponseBody<FaceCheckRes> body) {
                        if (body != null && body.getData() != null && !TextUtils.isEmpty(body.getData().getSignDataId())) {
                            // If signData asked earlier and is waiting, that request is replayed
                            // now with its stored callback and activity, and it consumes this job
                            // at once. Otherwise the job waits in jobId for the next signData
                            // call.
                            jobId = body.getData().getSignDataId();
                            if (pendingSign != null) {
                                SignDataCallBack back = pendingSign;
                                pendingSign = null;
                                signData(back, pendingActivity);
                            }
                        } else {
                            // On failure the waiting request is dropped, and the callback passed
                            // to this method, not the waiting one, receives null.
                            pendingSign = null;
                            pendingActivity = null;
                            callBack.onSignData(null);
                            ToastUtils.showShort("获取签名任务ID失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base observer handles the error, only the waiting request is
                        // dropped. Neither callback is invoked here.
                        pendingSign = null;
                        pendingActivity = null;
                    }
                });
    }

    /**
     * 用户签名数据签名操作
     */
    public void signData(SignDataCallBack callBack, SupportActivity a) {
        if (cossApi == null) {
            initSdk(a.getApplication());
        }
        // With no job yet, this request is remembered so getIdAndSignData can replay it when its
        // job ID arrives. Only one request is kept: a second call before then replaces the first.
        if (TextUtils.isEmpty(jobId)) {
            pendingSign = callBack;
            pendingActivity = a;
            return;
        }
        if (TextUtils.isEmpty(mmsid)) {
            ARouter.getInstance().build("/WorkTableRouterurl/activity/XzCAStatusActivity").navigation();
        } else {
            // each sign job is signed once: the next signing waits for its own job
            String job = jobId;
            jobId = "";
            cossApi.signData(a, mmsid, job, null, false, new SignDataCallBack() {
                @Override
                public void onSignData(SignDataResult result) {
                    // Only "0x00000000" is success and passes the SDK result through. Any other
                    // code gives the caller null plus a toast of the SDK message.
                    if (result.getErrCode().equals("0x00000000")) {
                        callBack.onSignData(result);
                    } else {
                        callBack.onSignData(null);
                        ToastUtils.showShort(result.getErrMsg());
                    }
                }
            });
        }
    }


    public void checkSig() {

    }

    //修改PIN
    public void modifyPin(SupportActivity a) {
        if (cossApi == null) {
            initSdk(a.getApplication());
        }
        // mmsid is passed with two empty strings and false as given. An empty certState in the
        // result is taken as success; otherwise nothing is shown.
        cossApi.modifyPin(a, mmsid, "", "", false, new CossModifyPinCallBack() {
            @Override
            public void onModifyPinResult(CossModifyPinResult result) {
                if (TextUtils.isEmpty(result.getCertState())) {
                    ToastUtils.showShort("修改成功");
                }
            }
        });
    }


    /**
     * 证书修复
     */
    public void fixCert(BJCAStatusCallBack backs, SupportActivity a) {
        if (cossApi == null) {
            initSdk(a.getApplication());
        }
        // Runs the SDK's certificate repair for mmsid. An empty certState counts as repaired and
        // reports stateOk. Otherwise the SDK error is shown and the callback is not called.
        cossApi.certProcessCenter(a, mmsid, null, new CossCertProcessCenterCallBack() {
            @Override
            public void onCertProcessCenterResult(CossResultBase cossResultBase) {
                if (TextUtils.isEmpty(cossResultBase.getCertState())) {
                    backs.stateOk();
                } else {
                    ToastUtils.showShort(cossResultBase.getErrMsg());
                }
            }
        });
    }
}
