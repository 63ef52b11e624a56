/*
 * Signs a batch of jobs for one user in two steps: ChallengeFlow first completes a PIN challenge
 * signature, then finishBatchSign posts the job list with the returned challenge id to
 * batchSignFinish. ChallengeFlow's callbacks drive the loading view and write the pin and
 * certStateFlag fields, which deliverResult later copies into the CossBatchSignResult. Errors from
 * either step reach the activity, with or without the cert state flag depending on which callback
 * fires.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.SignatureInfo;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossBatchSignData;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossBatchSignRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossBatchSignResponse;
import cn.org.bjca.signet.coss.impl.callback.ActionCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

import java.util.List;

public class BatchSignFlow {

    private SignetCossApiActivity activity;
    private String userId;
    private String pin;

    private String appId;
    private UserInfoStore store;

    /**
     * Set by onCertState when login inside ChallengeFlow completes, before the later steps succeed
     * or fail; when true, results carry cert state 0x82400001.
     */
    private boolean certStateFlag = false;

    public BatchSignFlow(SignetCossApiActivity activity, String userId, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.userId = userId;
        this.pin = pin;
        appId = CossApiCore.getInstance().getAppId();
        store = UserInfoStore.getInstance(activity);
    }

    // -------------------------------------------------------------------------
    // 批量签名收尾：提交签名任务列表给服务端，拿回签名结果
    // -------------------------------------------------------------------------

    private void finishBatchSign(String chalPinId) {
        CossBatchSignRequest req = new CossBatchSignRequest();
        req.setAccessToken(store.getUserField(userId, appId, "_TOKEN"));
        req.setChalPinId(chalPinId);
        // Requires the activity to have been started with a string list extra named signJobList;
        // it is read at submit time, not in the constructor.
        req.setSignJobList(activity.getIntent().getExtras()
                .getStringArrayList("signJobList"));

        ApiClient.post(activity, "/mobile/v1/batchSignFinish", req,
                CossBatchSignResponse.class,
                new ResponseCallback<CossBatchSignResponse>() {
                    @Override
                    public void onSuccess(CossBatchSignResponse resp) {
                        if (resp.getStatus() == 200) {
                            // The data is cast to CossBatchSignData, and only its signature list
                            // is passed on.
                            CossBatchSignData d = (CossBatchSignData) resp.getData();
                            deliverResult(d.getSignDataList());
                        } else {
                            notifyFailure(
                                    String.valueOf(resp.getStatus()), resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        notifyFailure(code, msg);
                    }
                });
    }

    private void notifyFailure(String code, String msg) {
        activity.returnErrorWithCertState(code, msg, certStateFlag);
    }

    private void deliverResult(List<SignatureInfo> signList) {
        CossBatchSignResult result = new CossBatchSignResult();
        result.setErrCode("0x00000000");
        result.setErrMsg("\u6210\u529f");
        // pin holds the value ChallengeFlow reported, which may be one the user typed or got by
        // fingerprint rather than the one passed in.
        result.setPin(pin);
        result.setSignatureList(signList);
        if (certStateFlag) {
            result.setCertState("0x82400001");
        }
        activity.returnResult(result);
    }

    public void start() {
        // 先由 ChallengeFlow 完成 PIN 挑战签名，成功后再提交批量签名
        new ChallengeFlow(activity, userId, pin, new ActionCallback() {
            @Override
            public void onPrepare() {
                // Loading is hidden just before PIN or fingerprint prompts appear and shown again
                // when signing begins.
                activity.hideLoading();
            }

            @Override
            public void onStart() {
                activity.showLoading();
            }

            @Override
            public void onSuccess(String s, String s1, String chalPinId, String pin) {
                // 保存最新 PIN 后提交批量签名
                BatchSignFlow.this.pin = pin;
                finishBatchSign(chalPinId);
            }

            @Override
            public void onFailure(String code, String msg) {
                // onFailure keeps the cert state flag in the error, while onError from login is
                // reported without it.
                activity.returnErrorWithCertState(code, msg, certStateFlag);
            }

            @Override
            public void onCertState(boolean certStateFlag) {
                BatchSignFlow.this.certStateFlag = certStateFlag;
            }

            @Override
            public void onError(String code, String msg) {
                activity.returnError(code, msg);
            }
        }).start();
    }
}
