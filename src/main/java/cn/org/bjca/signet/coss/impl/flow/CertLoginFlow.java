/*
 * Runs the certificate login for one msspId and reports the outcome through an AuthCallback2. The
 * constructor captures the appId, the user store and the device id. start() reads the per-user
 * "isWaiting_" flag from PrefsUtil and sends the userlogin request only when that flag is false.
 * On a 200 response the access token is written to the user's "_TOKEN" field before onAuth
 * receives it. Other flows build on this by chaining their own requests from onAuth.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.content.Context;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.bean.protocol.AutoLoginRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.UserLoginData;
import cn.org.bjca.signet.coss.impl.bean.protocol.UserLoginResponse;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.CertStateUtil;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

/**
 * 证书登录流程
 *
 * 步骤:
 * 1. POST /mobile/v1/userlogin 获取 AccessToken
 * 2. 回调 AuthCallback2 返回 accessToken和证书状态
 */
public class CertLoginFlow {

    private Context context;
    private String msspId;
    private String appId;
    private UserInfoStore storage;
    private AuthCallback2 callback;
    /**
     * Sent as the request's imei; it stays null when DeviceInfo2.getDeviceId throws in the
     * constructor.
     */
    private String imei;

    public CertLoginFlow(Context context, String msspId, AuthCallback2 callback) {
        this.context = context;
        this.msspId = msspId;
        this.callback = callback;
        // Read once from the CossApiCore singleton. Together with msspId it keys every
        // UserInfoStore field this flow reads or writes.
        this.appId = CossApiCore.getInstance().getAppId();
        this.storage = UserInfoStore.getInstance(context);

        try {
            this.imei = DeviceInfo2.getDeviceId(context);
        } catch (PkiException e) {
            e.printStackTrace();
            // This failure is reported from the constructor itself, before start() is called,
            // using the generic code "0x12200000".
            callback.onFailure("0x12200000", e.getMessage());
        }
    }

    public void start() {
        // The key is per user: msspId "u1" reads "isWaiting_u1". A missing key defaults to false,
        // so the login goes ahead.
        boolean isWaiting = PrefsUtil.getBoolean(context, "isWaiting_" + msspId, false);
        if (isWaiting) {
            // No network request is made in this case; the caller gets onError with code 89003038.
            callback.onError("89003038", "证书尚未生成,请等待证书导入");
        } else {
            autoLogin();
        }
    }

    private void autoLogin() {
        AutoLoginRequest reqBean = new AutoLoginRequest();
        reqBean.setAppId(appId);
        reqBean.setAppVersion("2.1.0");
        reqBean.setDeviceName(DeviceInfo2.getDeviceModel());
        reqBean.setImei(imei);
        // The "_KEY_ID" stored for this msspId and appId goes to the server, while mobileID is
        // always sent empty.
        reqBean.setKeyId(storage.getUserField(msspId, appId, "_KEY_ID"));
        reqBean.setMobileID("");
        reqBean.setMsspId(msspId);
        reqBean.setOsVersion(DeviceInfo2.getOsVersion());

        // The result is handled only inside this callback; autoLogin returns nothing itself.
        ApiClient.post(context, "/mobile/v1/userlogin", reqBean,
                UserLoginResponse.class, new ResponseCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse taskResult) {
                int status = taskResult.getStatus();
                String statusCode = String.valueOf(status);
                // Only status 200 counts as success. Every other status ends in onError or
                // onFailure, with the status turned into a decimal string, so 89004042 becomes
                // "89004042".
                if (status == 200) {
                    try {
                        UserLoginData loginData = taskResult.getData();
                        String accessToken = loginData.getAccessToken();
                        storage.updateUserField(msspId, appId, "_TOKEN", accessToken);

                        String certStatus = loginData.getCertStatus();
                        // Calling equals on the literal keeps a null certStatus from throwing;
                        // null simply counts as not temporary.
                        boolean certTemporary = "TEMPORARY".equals(certStatus);
                        if (certTemporary) {
                            // For a temporary certificate, "0x82400001" is saved as this msspId's
                            // cert state before the caller is told.
                            CertStateUtil.save(context, msspId, "0x82400001");
                        }
                        callback.onAuth(certTemporary, accessToken);
                    } catch (AlgVersionException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getCode(), e.getMessage());
                    }
                } else if (status == 89004042) {
                    // The expired status is saved as the cert state and reported through onError.
                    // The over-a-month case 89004041 below saves nothing and goes through
                    // onFailure instead.
                    CertStateUtil.save(context, msspId, statusCode);
                    callback.onError(statusCode, "证书已过期，请更新证书");
                } else if (status == 89004041) {
                    callback.onFailure(statusCode, "证书过期超过一个月，请去重新下载证书");
                } else {
                    callback.onFailure(statusCode, taskResult.getMessage());
                }
            }
            @Override
            public void onError(String errCode, String errMsg) {
                // Errors reported by ApiClient itself are always forwarded as onFailure with
                // ApiClient's own code and message.
                callback.onFailure(errCode, errMsg);
            }
        });
    }
}
