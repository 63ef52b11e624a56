/*
 * Sets the user's automatic-signing time window in two network steps. First a CertLoginFlow runs
 * with the token given to the constructor. When it reports success through onAuth, the window read
 * from the activity's intent extras is posted with the token that login returned. Callers
 * construct the flow and call updateSignTime. Every outcome ends in activity.returnResult or
 * activity.returnError.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AutoSignTimeRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;

/**
 * 自动签名时间设置流程
 * 登录 → 更新自动签名时间
 */
public class AutoSignTimeFlow {

    private SignetCossApiActivity activity;
    private String authToken;

    public AutoSignTimeFlow(SignetCossApiActivity activity, String authToken) {
        activity.showLoading();
        this.activity = activity;
        this.authToken = authToken;
    }

    /**
     * 更新自动签名时间
     */
    private void updateAutoSignTime(String token) {
        AutoSignTimeRequest autoSignTimeRequest = new AutoSignTimeRequest();
        autoSignTimeRequest.setAccessToken(token);
        // The window is read from the "autoSignTime" extra, and an empty string is sent when that
        // key is absent.
        autoSignTimeRequest.setTimeRegion(activity.getIntent().getExtras().getString("autoSignTime", ""));

        ApiClient.post(activity, "/mobile/v1/updatePerAutoSignRegion", autoSignTimeRequest,
                BaseResponse.class, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        int status = response.getStatus();
                        // Only status 200 counts as success. Any other status becomes the error
                        // code as text, so 401 is reported as "401".
                        if (status == 200) {
                            CossResultBase reqCertResult = new CossResultBase();
                            reqCertResult.setErrCode("0x00000000");
                            reqCertResult.setErrMsg("成功");
                            activity.returnResult((Object) reqCertResult);
                        } else {
                            activity.returnError(String.valueOf(status), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        activity.returnError(code, message);
                    }
                });
    }

    /**
     * 执行设置自动签名时间流程
     */
    public void updateSignTime() {
        CertLoginFlow certLoginFlow = new CertLoginFlow(activity, authToken, new AuthCallback2() {
            @Override
            public void onError(String code, String message) {
                activity.returnError(code, message);
            }

            @Override
            public void onAuth(boolean certUpdate, String token) {
                // The fresh token from login, not the constructor's authToken, authorizes the
                // update. The certUpdate flag is ignored here.
                updateAutoSignTime(token);
            }

            @Override
            public void onFailure(String code, String message) {
                activity.returnError(code, message);
            }
        });
        // start() only begins the login. The update request is sent solely from onAuth, so a
        // failed login never reaches the update endpoint.
        certLoginFlow.start();
    }
}
