/*
 * Produces a single PIN-protected signature by running ChallengeFlow and wrapping its signature,
 * certificate and challenge id in a CossSignPinResult for the activity. ChallengeFlow's callbacks
 * switch the loading view and set the pin and certStateFlag fields used when the result is built.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.callback.ActionCallback;

public class SignPinFlow {

    private SignetCossApiActivity activity;
    private String userId;
    private String pin;

    /**
     * Set through onCertState during login; when true, the result carries cert state 0x82400001.
     */
    private boolean certStateFlag = false;

    public SignPinFlow(SignetCossApiActivity activity, String userId, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.userId = userId;
        this.pin = pin;
    }

    // -------------------------------------------------------------------------
    // 签名产物包装并回调给调用方
    // -------------------------------------------------------------------------

    private void deliverSignResult(String signature, String cert, String signId) {
        CossSignPinResult result = new CossSignPinResult();
        result.setErrCode("0x00000000");
        result.setErrMsg("\u6210\u529f");
        if (certStateFlag) {
            result.setCertState("0x82400001");
        }
        result.setCert(cert);
        result.setSignature(signature);
        result.setSignId(signId);
        // Reads the reqCode extra, so the activity must have been started with extras; the PIN
        // goes into the result only when reqCode is 9.
        if (activity.getIntent().getExtras().getInt("reqCode") == 9) {
            result.setPin(pin);
        }
        activity.returnResult(result);
    }

    public void start() {
        // 由 ChallengeFlow 完成 PIN 挑战签名，由回调驱动完成收尾
        new ChallengeFlow(activity, userId, pin, new ActionCallback() {
            @Override
            public void onPrepare() {
                activity.hideLoading();
            }

            @Override
            public void onStart() {
                activity.showLoading();
            }

            @Override
            public void onSuccess(String signature, String cert, String signId, String pin) {
                // 保存最新 PIN 后回调签名结果
                SignPinFlow.this.pin = pin;
                deliverSignResult(signature, cert, signId);
            }

            @Override
            public void onFailure(String code, String msg) {
                activity.returnErrorWithCertState(code, msg, certStateFlag);
            }

            @Override
            public void onCertState(boolean certStateFlag) {
                SignPinFlow.this.certStateFlag = certStateFlag;
            }

            @Override
            public void onError(String code, String msg) {
                activity.returnError(code, msg);
            }
        }).start();
    }
}
