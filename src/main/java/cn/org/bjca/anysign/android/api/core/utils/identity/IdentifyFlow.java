/*
 * Drives a two-request identity check tied to one signature slot, then reports the outcome into
 * the signing memcaches. startIdentify sets up the SDK, shows a loading dialog and posts the SDK's
 * authInfo. After that, each callback posts a numbered message to the flow's handler, which steps
 * through start (0), verify request (1), success (2) and failure (3). Every path ends in
 * dispatchResult, which either marks the matching IdentifyObject as passed and resumes signing, or
 * reports a failed result to the registered listener.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.AnySignSealMemcache;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.ActivityUtil;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.CtidReturnParams;

import java.util.HashMap;
import java.util.Map;

public class IdentifyFlow {
    /**
     * Message codes for IdentifyHandler's switch; the callbacks pass the literal numbers 0 to 3
     * rather than these names.
     */
    private static final int MSG_START_IDENTIFY = 0x00;
    private static final int MSG_REQUEST_AUTH = 0x01;
    private static final int MSG_SUCCESS = 0x02;
    private static final int MSG_FAIL = 0x03;
    LoadingDialog loadingDialog;
    /**
     * Status string the SDK returns on success; it is compared both after initialCtidIdentify and
     * in IdentifyCallback.
     */
    String successStatus = "0x0000";
    /**
     * Reason reported when either HTTP post fails to reach the service.
     */
    String networkErrorMessage = "网络异常";
    String name = "";
    String idNumber = "";
    /**
     * Created during field initialization with Handler's no-argument constructor, so it binds to
     * the looper of the thread that constructs the flow; that thread must have a looper or
     * construction throws.
     */
    Handler handler = new IdentifyHandler(this);
    Context context;
    /**
     * Slot index of the signature this check guards, possibly carrying an offset of 200 (see
     * dispatchResult).
     */
    private int mode;
    /**
     * The value "sps" selects the signature memcache and listener; any other value selects the
     * seal ones.
     */
    private String businessType;

    public IdentifyFlow(Context context, String name, String idNumber, int mode, String businessType) {
        this.context = context;
        this.name = name;
        this.idNumber = idNumber;
        this.mode = mode;
        this.businessType = businessType;

    }

    /**
     * Used only for the success step, whose payload is an IdentifyResult rather than a string;
     * handler case 2 casts obj back to that type.
     */
    void sendResult(int msgType, IdentifyResult result) {
        Message message = Message.obtain();
        message.what = msgType;
        message.obj = result;
        handler.sendMessage(message);
    }

    void sendMessage(int msgType, String message) {
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Final step for both outcomes, run from the handler. A result equal to SUCCESS records
     * message as the transaction id; any other result counts as a failure, with message as the
     * reason.
     */
    void dispatchResult(String result, String message) {
        if (result.equals("SUCCESS")) {
            // Modes of 200 and above carry an offset: for example, mode 203 maps to slot index 3,
            // while mode 3 stays 3.
            int _mode = mode;
            if (_mode >= 200) {
                _mode = _mode - 200;
            }
            // Every IdentifyObject whose index matches is updated, so duplicates all receive the
            // same transId.
            if (businessType.equals("sps")) {
                for (IdentifyObject element : AnySignMemcache.getInstance().getIdenfityObjs()) {
                    if (element.index == _mode) {
                        element.transId = message;
                        element.status = "SUCCESS";
                    }
                }
            } else {
                for (IdentifyObject element : AnySignSealMemcache.getInstance().getIdenfityObjs()) {
                    if (element.index == _mode) {
                        element.transId = message;
                        element.status = "SUCCESS";
                    }
                }
            }
            // Passes the unadjusted mode, so the 200 offset still reaches the signing resume step.
            ActivityUtil.continueSign(context, mode, businessType);
        } else {
            if (businessType.equals("sps")) {
                AnySignMemcache memcache = AnySignMemcache.getInstance();
                OnSignatureResultListener signListener = null;
                if (memcache != null) {
                    signListener = memcache.getOnSignatureResultListener();
                }
                // With no memcache or no listener registered, no one is notified of the failure.
                if (signListener != null) {
                    SignResult signResult = new SignResult();
                    int _mode = mode;
                    if (_mode >= 200) {
                        mode = _mode - 200;
                    }
                    // Both signature and seal failures report SIGN_TYPE_SIGN, the adjusted slot
                    // index, the raw result and the message.
                    signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    signResult.signIndex = mode;
                    signResult.bjcaIdentityResult = result;
                    signResult.bjcaIdentityResultMsg = message;
                    signListener.onSignResult(signResult);
                }
            } else {
                AnySignSealMemcache memcache = AnySignSealMemcache.getInstance();
                OnSealSignResultListener signListener = null;
                if (memcache != null) {
                    signListener = memcache.getOnSignatureResultListener();
                }
                if (signListener != null) {
                    SealSignResult signResult = new SealSignResult();
                    int _mode = mode;
                    if (_mode >= 200) {
                        _mode = _mode - 200;
                    }
                    signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    signResult.signIndex = _mode;
                    signResult.bjcaIdentityResult = result;
                    signResult.bjcaIdentityResultMsg = message;
                    signListener.onSignResult(signResult);
                }
            }
        }
    }

    /**
     * Entry point, called once per check. The base URL is set on the SDK before initialization,
     * and the dialog shown here stays up until handler case 0 or 3 dismisses it. A non-success
     * init status skips the network and fails through what 3.
     */
    public void startIdentify() {
        BJCAIdentifyAPI.setAuthUrl(context, IdentifyConfig.getInstance().getBaseUrl());
        loadingDialog = new LoadingDialog(context, "");
        loadingDialog.show();
        CtidReturnParams ctidReturnParams = BJCAIdentifyAPI.initialCtidIdentify(context, CtidModelEnum.MODEL_0X42, CtidActionType.AUTH_ACTION);
        if (ctidReturnParams.getStatus().equals(successStatus)) {
            // The init value is posted under authInfo to the auth-info path, and AuthCallback
            // handles the reply.
            Map map = new HashMap();
            map.put("authInfo", ctidReturnParams.getValue());
            IdentifyHttp.post(context, IdentifyConfig.getInstance().getBaseUrl() + IdentifyConfig.getInstance().getAuthInfoPath(), map, new AuthCallback(this));
        } else {
            sendMessage(MSG_FAIL, ctidReturnParams.getMessage());
        }
    }

    /**
     * Payload for what 2, built by TransactionCallback from the verify response; IdentifyHandler
     * reads result directly, so that field is package-visible.
     */
    public class IdentifyResult {
        private String transId;
        String result;//识别结果：SUCCESS代表通过
        private String resultMessage;//识别结果的描述信息
        private String extraD;
        private String extraF;
        private String extraG;
        private String extraH;
        private String extraI;
        private String extraJ;
        private String extraK;
        private String extraL;

        public String getResult() {
            return result;
        }
        public void setResult(String result) {
            this.result = result;
        }
        public String getResultMessage() {
            return resultMessage;
        }
        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }
        public String getExtraD() {
            return extraD;
        }
        public void setExtraD(String extraD) {
            this.extraD = extraD;
        }
        public String getTransId() {
            return transId;
        }
        public void setTransId(String transId) {
            this.transId = transId;
        }
        public String getExtraF() {
            return extraF;
        }
        public void setExtraF(String extraF) {
            this.extraF = extraF;
        }
        public String getExtraG() {
            return extraG;
        }
        public void setExtraG(String extraG) {
            this.extraG = extraG;
        }
        public String getExtraH() {
            return extraH;
        }
        public void setExtraH(String extraH) {
            this.extraH = extraH;
        }
        public String getExtraI() {
            return extraI;
        }
        public void setExtraI(String extraI) {
            this.extraI = extraI;
        }
        public String getExtraJ() {
            return extraJ;
        }
        public void setExtraJ(String extraJ) {
            this.extraJ = extraJ;
        }
        public String getExtraK() {
            return extraK;
        }
        public void setExtraK(String extraK) {
            this.extraK = extraK;
        }
        public String getExtraL() {
            return extraL;
        }
        public void setExtraL(String extraL) {
            this.extraL = extraL;
        }
    }

}
