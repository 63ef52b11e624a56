/*
 * Fetches a signature image. start() runs CertLoginFlow for the msspId, and onAuth passes the
 * fresh access token to fetchSignImage. That method posts the token together with the "signImgId"
 * intent extra to getSignImage. A 200 response becomes a CossGetSignPicResult; any other status,
 * and any login or request error, goes back through activity.returnError.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.GetSignImageRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.GetSignImageResponse;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;

/**
 * 获取签批图片流程
 *
 * 步骤:
 * 1. CertLoginFlow 获取 AccessToken
 * 2. POST /mobile/v1/getSignImage
 * 3. 返回 CossGetSignPicResult
 */
public class SignImageFlow {

    private SignetCossApiActivity activity;
    private String msspId;

    /**
     * The loading indicator is shown at construction, before the login starts.
     */
    public SignImageFlow(SignetCossApiActivity activity, String msspId) {
        activity.showLoading();
        this.activity = activity;
        this.msspId = msspId;
    }

    public void start() {
        CertLoginFlow certLogin = new CertLoginFlow(activity, msspId, new AuthCallback2() {
            @Override
            public void onError(String errCode, String errMsg) {
                // onError and onFailure end the same way here, so the waiting-for-certificate code
                // 89003038 reaches the caller as a plain error.
                activity.returnError(errCode, errMsg);
            }
            @Override
            public void onAuth(boolean certTemporary, String accessToken) {
                // The image request needs the token, so it is sent only after a successful login.
                // The certTemporary flag is ignored.
                fetchSignImage(accessToken);
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                activity.returnError(errCode, errMsg);
            }
        });
        certLogin.start();
    }

    private void fetchSignImage(String accessToken) {
        GetSignImageRequest reqBean = new GetSignImageRequest();
        reqBean.setAccessToken(accessToken);
        Bundle bundle = activity.getIntent().getExtras();
        // A missing "signImgId" extra defaults to an empty string, and that empty string is sent
        // as it is.
        String signImgId = bundle.getString("signImgId", "");
        reqBean.setSignImgId(signImgId);

        ApiClient.post(activity, "/mobile/v1/getSignImage", reqBean,
                GetSignImageResponse.class, new ResponseCallback<GetSignImageResponse>() {
            @Override
            public void onSuccess(GetSignImageResponse taskResult) {
                int status = taskResult.getStatus();
                if (status == 200) {
                    // The image string from the response is copied into the result unchanged.
                    String signImage = taskResult.getData().getSignImage();
                    CossGetSignPicResult result = new CossGetSignPicResult();
                    result.setErrCode("0x00000000");
                    result.setErrMsg("成功");
                    result.setSignPic(signImage);
                    activity.returnResult((Object) result);
                } else {
                    // Any non-200 status is returned as a decimal string along with the server's
                    // message.
                    activity.returnError(String.valueOf(status), taskResult.getMessage());
                }
            }
            @Override
            public void onError(String errCode, String errMsg) {
                // Errors reported by ApiClient are passed to the activity with ApiClient's own
                // code and message.
                activity.returnError(errCode, errMsg);
            }
        });
    }
}
