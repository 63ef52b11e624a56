/*
 * Checks on or starts a certificate application for one user, keeping a JSON list of certificate
 * states in preferences under certStateList_ plus the user id. If that list already holds the
 * pending state 89003038, start only polls askForCert. When the server reports ACTIVE, the
 * certificate is stored and the markers are removed; otherwise the pending state is returned
 * again. With no pending state recorded, CertProcess runs authentication, and a successful one
 * records the pending state. Every outcome, success or error, goes back through
 * activity.returnResult as a CossResultBase.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertData;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertResponse;
import cn.org.bjca.signet.coss.impl.callback.CertCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.CertStateUtil;
import cn.org.bjca.signet.coss.impl.crypto.JsonUtils;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

import java.util.List;

public class AskForCertFlow {

    private SignetCossApiActivity activity;
    private String userId;
    private String pin;

    private String appId;

    private UserInfoStore store;
    private List<String> certStates;

    public AskForCertFlow(SignetCossApiActivity activity, String userId, String pin) {
        // The loading view is shown as soon as the flow is constructed, before start is called.
        activity.showLoading();
        this.activity = activity;
        this.userId = userId;
        this.pin = pin;
        appId = CossApiCore.getInstance().getAppId();
        store = UserInfoStore.getInstance(activity);

        // 读取该用户已知的证书状态集合
        String stateJson = PrefsUtil.getString(activity, "certStateList_" + userId, "");
        certStates = JsonUtils.fromJsonList(stateJson, String.class);
    }

    /**
     * Success result with fixed code 0x00000000 and the given state: null once the certificate is
     * ready, the pending state while it is still awaited.
     */
    private void deliverCertState(String certState) {
        CossResultBase result = new CossResultBase();
        result.setErrCode("0x00000000");
        result.setErrMsg("\u6210\u529f");
        result.setCertState(certState);
        activity.returnResult(result);
    }

    private void deliverError(String code, String message, String certState) {
        CossResultBase result = new CossResultBase();
        result.setErrCode(code);
        result.setErrMsg(message);
        result.setCertState(certState);
        activity.returnResult(result);
    }

    private void requestCert() {
        AskForCertRequest req = new AskForCertRequest();
        req.setUserId(userId);
        req.setAppId(appId);
        // The server is asked with the user id, the app id and the key id stored for this user and
        // app.
        req.setKeyId(store.getUserField(userId, appId, "_KEY_ID"));

        ApiClient.post(activity, "/mobile/v1/askForCert", req,
                AskForCertResponse.class,
                new ResponseCallback<AskForCertResponse>() {
                    @Override
                    public void onSuccess(AskForCertResponse resp) {
                        if (resp.getStatus() == 200) {
                            AskForCertData data = resp.getData();
                            // Matching ignores case and tolerates a null status, which falls to
                            // the else branch and reports the request as still pending.
                            if ("ACTIVE".equalsIgnoreCase(data.getCertStatus())) {
                                // The certificate is written before the two markers are removed,
                                // so if saving throws, isWaiting_ and certStateList_ stay in place
                                // and the pending state is reported with the error.
                                try {
                                    // 保存证书，并清除申领标记 + 证书状态记录
                                    store.updateUserField(userId, appId,
                                            "_SM2_SIGN_CERT", data.getCert());
                                    PrefsUtil.remove(activity, "isWaiting_" + userId);
                                    PrefsUtil.remove(activity, "certStateList_" + userId);
                                    deliverCertState(null);
                                } catch (AlgVersionException e) {
                                    e.printStackTrace();
                                    deliverError("0x12200000", e.getMessage(),
                                            "89003038");
                                }
                            } else {
                                deliverCertState("89003038");
                            }
                        } else {
                            // A non-200 body status becomes the error code as a decimal string
                            // (status 500 gives code 500), with the pending state attached.
                            deliverError(String.valueOf(resp.getStatus()),
                                    resp.getMessage(), "89003038");
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        deliverError(code, msg, "89003038");
                    }
                });
    }

    // -------------------------------------------------------------------------
    // 流程入口
    // -------------------------------------------------------------------------

    public void start() {
        // 已记录过证书状态：证书正在申领中，只需重新向服务端请求是否已就绪
        if (certStates.contains("89003038")) {
            requestCert();
            return;
        }

        // 取第一个记录的证书状态（用于出错时带到回调里）
        String latestState = "";
        // The pending state was ruled out above, so this loop simply takes the first recorded
        // state: for a list [A, B] fallbackState is A, and for an empty list it stays empty.
        for (String state : certStates) {
            if (!state.equals("89003038")) {
                latestState = state;
                break;
            }
        }
        final String fallbackState = latestState;

        // 否则交给 CertProcess 处理
        new CertProcess(activity, userId, pin, new CertCallback() {
            @Override
            public void onError(String code, String msg) {
                String stateToDeliver = fallbackState;
                // Error 89004041 clears the stored state list and reports no state instead of the
                // fallback.
                if ("89004041".equals(code)) {
                    PrefsUtil.remove(activity, "certStateList_" + userId);
                    stateToDeliver = "";
                }
                deliverError(code, msg, stateToDeliver);
            }

            @Override
            public void onSuccess(boolean authSucc) {
                // Any successful authentication first clears the old state list; when authSucc is
                // true, the pending state is then saved through CertStateUtil and reported,
                // otherwise a null state is reported.
                PrefsUtil.remove(activity, "certStateList_" + userId);
                if (authSucc) {
                    CertStateUtil.save(activity, userId, "89003038");
                    deliverCertState("89003038");
                } else {
                    deliverCertState(null);
                }
            }
        }).requestAuthentication();
    }
}
