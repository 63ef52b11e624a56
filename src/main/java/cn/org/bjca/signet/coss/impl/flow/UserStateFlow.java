/*
 * Reports a user's state code to the activity. Even states such as waiting or expired come back as
 * a successful CossGetUserStateResult with errCode "0x00000000" rather than as errors. start()
 * checks the per-user "isWaiting_" flag first. Only when that flag is false does autoLogin send
 * the same userlogin request that CertLoginFlow sends, and the response status becomes the state
 * code.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AutoLoginRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.UserLoginData;
import cn.org.bjca.signet.coss.impl.bean.protocol.UserLoginResponse;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.CertStateUtil;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

/**
 * 查询用户状态流程
 *
 * 步骤:
 * 1. 检查 PrefsUtil "isWaiting" 标志
 * 2. 若正在等待证书 → 返回 89003038
 * 3. 否则 POST /mobile/v1/userlogin 获取状态码
 */
public class UserStateFlow {

    private SignetCossApiActivity activity;
    private String msspId;
    private String appId;
    private UserInfoStore storage;

    /**
     * The loading indicator is shown at construction, before any check runs.
     */
    public UserStateFlow(SignetCossApiActivity activity, String msspId) {
        activity.showLoading();
        this.activity = activity;
        this.msspId = msspId;
        this.appId = CossApiCore.getInstance().getAppId();
        this.storage = UserInfoStore.getInstance(activity);
    }

    public void start() {
        // This is the same per-user flag CertLoginFlow reads, and it also defaults to false when
        // absent.
        boolean isWaiting = PrefsUtil.getBoolean(activity, "isWaiting_" + msspId, false);
        if (isWaiting) {
            // A waiting user gets state "89003038" inside a success result, and no request is
            // sent.
            returnUserState("89003038");
        } else {
            autoLogin();
        }
    }

    private void returnUserState(String stateCode) {
        // Every state code goes out wrapped in a success result; only the userStateCode field
        // differs.
        CossGetUserStateResult result = new CossGetUserStateResult();
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        result.setUserStateCode(stateCode);
        activity.returnResult(result);
    }

    private void autoLogin() {
        AutoLoginRequest reqBean = new AutoLoginRequest();
        reqBean.setAppId(appId);
        reqBean.setAppVersion("2.1.0");
        reqBean.setDeviceName(DeviceInfo2.getDeviceModel());
        try {
            // If the device id cannot be read, an error is returned and the return below stops the
            // request from being posted.
            reqBean.setImei(DeviceInfo2.getDeviceId(activity));
        } catch (PkiException e) {
            e.printStackTrace();
            activity.returnError("0x12200000", e.getMessage());
            return;
        }
        reqBean.setKeyId(storage.getUserField(msspId, appId, "_KEY_ID"));
        reqBean.setMobileID("");
        reqBean.setMsspId(msspId);
        reqBean.setOsVersion(DeviceInfo2.getOsVersion());

        ApiClient.post(activity, "/mobile/v1/userlogin", reqBean,
                UserLoginResponse.class, new ResponseCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse taskResult) {
                int status = taskResult.getStatus();
                String statusCode = String.valueOf(status);

                if (status == 200) {
                    UserLoginData loginData = taskResult.getData();
                    String certStatus = loginData.getCertStatus();
                    // For a temporary certificate the status string, which is always "200" here,
                    // is saved as the cert state, and the reported user state is "0x82400001".
                    if ("TEMPORARY".equals(certStatus)) {
                        CertStateUtil.save(activity, msspId, statusCode);
                        returnUserState("0x82400001");
                        return;
                    }
                } else if (status == 89004042) {
                    // 证书已过期
                    CertStateUtil.save(activity, msspId, statusCode);
                }
                // Every other outcome reports the status itself: a 200 with a non-temporary cert
                // gives "200", and 89004042 gives "89004042" after being saved as the cert state.
                returnUserState(statusCode);
            }
            @Override
            public void onError(String errCode, String errMsg) {
                // Only errors reported by ApiClient come back as an actual error instead of a
                // state result.
                activity.returnError(errCode, errMsg);
            }
        });
    }
}
