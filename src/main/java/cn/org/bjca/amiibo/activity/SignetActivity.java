/*
 * Runs one SDK request from start to finish inside an activity. onCreate reads the request code
 * from the intent extras, then starts the first task either at once or after a network check.
 * Every background task reports to one main-looper handler, and onTaskMessage chooses the next
 * step: another task, a WebView page, a plugin, or the end of the request. Pages call back through
 * JsBridge and the UiCallback methods, which start more tasks on the same handler. Progress and
 * results collect in the static maps of ResultBase. deliver turns them into the result type that
 * matches the request code, hands it over once and closes the activity.
 */
package cn.org.bjca.amiibo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.lang.reflect.Method;

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.api2.UiCallback;
import cn.org.bjca.amiibo.bean.ParamActiveUser;
import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.GetCertStatusCallBack;
import cn.org.bjca.amiibo.callback.QueryUserCertCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.callback.SignetCallBack;
import cn.org.bjca.amiibo.callback.VerifyCallBack;
import cn.org.bjca.amiibo.config.SignetConfig;
import cn.org.bjca.amiibo.db.CertStore;
import cn.org.bjca.amiibo.enums.TipDialogType;
import cn.org.bjca.amiibo.handler.CertStatusHandler;
import cn.org.bjca.amiibo.handler.DataHandler;
import cn.org.bjca.amiibo.handler.QueryUserCertHandler;
import cn.org.bjca.amiibo.handler.ReqCertHandler;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.handler.SignDataHandler;
import cn.org.bjca.amiibo.protocols.RegWithAuthCodeResponse;
import cn.org.bjca.amiibo.results.CertStatusResult;
import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.amiibo.results.VerifyResult;
import cn.org.bjca.amiibo.softcert.CertApplyTask;
import cn.org.bjca.amiibo.softcert.CertStatusTask;
import cn.org.bjca.amiibo.task.ActivateDeviceTask;
import cn.org.bjca.amiibo.task.ActiveUserTask;
import cn.org.bjca.amiibo.task.AutoSignTask;
import cn.org.bjca.amiibo.task.CertEncryptTask;
import cn.org.bjca.amiibo.task.DecryptDataTask;
import cn.org.bjca.amiibo.task.NetworkCheckTask;
import cn.org.bjca.amiibo.task.PrecheckTask;
import cn.org.bjca.amiibo.task.ReActiveTask;
import cn.org.bjca.amiibo.task.SelfRegTask;
import cn.org.bjca.amiibo.task.SignDataTask;
import cn.org.bjca.amiibo.task.SignInitTask;
import cn.org.bjca.amiibo.task.UploadLiveImageTask;
import cn.org.bjca.amiibo.task.UserAutoLoginTask;
import cn.org.bjca.amiibo.task.UserCertQueryTask;
import cn.org.bjca.amiibo.task.VerifyRequestTask;
import cn.org.bjca.amiibo.task.VerifySignatureTask;
import cn.org.bjca.amiibo.task.VerifyStatusTask;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * The SDK's dispatcher. It is started by a callback's jump with the request bundle, runs the
 * tasks that BUNDLE_KEY_REQ_CODE asks for one after another, each on its own thread, moves on as
 * their handler messages come in, and hands the result to pendingCallback before it finishes.
 *
 * Chains (codes not in SignetConfig.skipCodes first check the network, message 2112):
 * - 1005 cloud certificate: PrecheckTask, RegWithAuthCodeTask or ActivateDeviceTask (2114), the
 *   PIN (from the bundle, or the active_pin page), ActiveUserTask (2116); 21140 when the
 *   certificates are already here.
 * - 1083 / 1084 / 1085 list certificates / sign / decrypt on AuthSignService: the task runs with
 *   the stored verify id; without one, or when the server asks (2036), VerifyRequestTask (2033)
 *   and VerifyStatusTask (2037 / 2038 / 2039) come first.
 * - 1005 without an activation code, when the server knows no user (2025): self-registration,
 *   the confirmID page, SelfRegTask, RegWithAuthCodeTask (2114), the live check plugin and
 *   UploadLiveImageTask (2023), then the PIN and ActiveUserTask as above.
 * - 1080 user state: UserAutoLoginTask reports the state code (2110).
 * - 1082 QR sign job: UserAutoLoginTask (2117), the QR code scanned (the QR plugin), SignInitTask
 *   (2118), the PIN from the bundle or, confirmed in the tip dialog, the cached one (2119),
 *   SignDataTask (2034).
 * - 1086 envelope encryption, 1087 PKCS#7 verification: local tasks.
 * - 2001 / 2003 soft certificate application / status, 2002 the stored soft certificate.
 * Message 2110 (or 2111) ends every chain with ERR_CODE set; 2115 is a cancel.
 */
public class SignetActivity extends Activity implements AmiiboConstants.EventCode, AmiiboConstants.ReturnCode,
        AmiiboConstants.BundleKeys, AmiiboConstants.PageUrls, UiCallback {

    /**
     * Read once in deliver and cast to the callback type for reqCode, so it must match that type,
     * for example a ReqCertCallBack for 1005 or 2001. When it is null, the session is cleared and
     * the activity closes without a result.
     */
    public static SignetCallBack pendingCallback;

    /**
     * Falls back to an empty Bundle when the intent has no extras, so every later getString
     * returns null instead of failing on a null bundle.
     */
    private Bundle bundle;
    /**
     * Is -1 when the extras carry no code, and -1 ends in startChain's default branch.
     */
    private int reqCode;
    /**
     * Becomes true in askVerify, so a second 2036 ends the request instead of starting verify
     * rounds without end.
     */
    private boolean verifyAsked;
    /**
     * Set by deliver. After that, onTaskMessage and deliver ignore everything, so late messages
     * from threads still running, or another cancel, cannot produce a second callback.
     */
    private boolean finished;
    /**
     * Holds the page shown last; each showPage replaces it with a new WebView.
     */
    private WebView webView;

    /**
     * Tasks run on worker threads and post here, so onTaskMessage and every change to this
     * activity's state run on the UI thread, one message at a time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onTaskMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        reqCode = bundle.getInt(BUNDLE_REQ_CODE, -1);
        // The request code goes into the shared result map before any task runs, so the result
        // builders that deliver calls can read it.
        ResultBase.resultData.put(ResultBase.reqCode, String.valueOf(reqCode));
        // Codes in skipCodes start at once. Any other code waits for NetworkCheckTask to post
        // 2112, which then calls startChain.
        if (SignetConfig.skipCodes.contains(reqCode)) {
            startChain();
        } else {
            run(new NetworkCheckTask(this, handler));
        }
    }

    /** The first task of the request, once the network is there. */
    private void startChain() {
        switch (reqCode) {
            case RETURN_1005:
                run(new PrecheckTask(this, handler, bundle));
                break;
            case RETURN_1083:
            case RETURN_1084:
            case RETURN_1085:
                // The stored verify id is looked up under sdkVersion + "_" + MSSP id; version "v"
                // and MSSP id "m" give "v_m". A missing MSSP id gives a key ending in "_null".
                if (Base64Util.isEmpty(ConfigReader.getValue(this, SignetConfig.sdkVersion + "_" + msspId()))) {
                    askVerify();
                } else {
                    runServerJob();
                }
                break;
            case RETURN_1080:
            case RETURN_1082:
                run(new UserAutoLoginTask(this, handler));
                break;
            case RETURN_1086:
                run(new CertEncryptTask(this, handler, bundle));
                break;
            case RETURN_1087:
                run(new VerifySignatureTask(this, handler, bundle));
                break;
            case RETURN_2001:
                // Soft certificate application takes its PIN straight from the bundle and shows no
                // PIN page.
                run(new CertApplyTask(this, handler, bundle, bundle.getString(BUNDLE_GEN_CERT_PIN)));
                break;
            case RETURN_2002:
                readSoftCert();
                break;
            case RETURN_2003:
                run(new CertStatusTask(this, handler, bundle.getString(BUNDLE_SOFT_CERT_SN)));
                break;
            default:
                // An unknown code ends at once. deliver's switch has no callback for such a code,
                // so it only clears the session.
                ResultBase.resultData.put(ResultBase.errCode, "0x12200000");
                ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.API_MISSING_MESSAGE);
                deliver();
                break;
        }
    }

    private void onTaskMessage(Message msg) {
        // Messages that arrive after deliver, from tasks still running, are dropped.
        if (finished) {
            return;
        }
        switch (msg.what) {
            case EVENT_2112:
                startChain();
                break;
            case EVENT_2114:
                // Only onSubmitIDInfo sets userSelfRegister, so only the self-registration path
                // passes through the live check before the PIN.
                if (ResultBase.resultData.containsKey(ResultBase.userSelfRegister)) {
                    liveCheck();
                } else {
                    activateUser();
                }
                break;
            case EVENT_2023:
                activateUser();
                break;
            case EVENT_21140:
                // For 21140, msg.obj must be the RegWithAuthCodeResponse; the PIN reported back is
                // the one in the bundle, which may be null.
                ResultBase.resultData.put(ResultBase.userMsspId, ((RegWithAuthCodeResponse) msg.obj).getMsspID());
                ResultBase.resultData.put(ResultBase.userPin, bundle.getString(BUNDLE_GEN_CERT_PIN));
                ResultBase.putSuccessCode();
                deliver();
                break;
            case EVENT_2116:
                // The MSSP id is read from the stored value CURRENT_MSSP_ID, not from the message.
                ResultBase.resultData.put(ResultBase.userMsspId, ConfigReader.getValue(this, "CURRENT_MSSP_ID"));
                ResultBase.putSuccessCode();
                deliver();
                break;
            case EVENT_2025:
                // Only 1005 without an activation code turns an unknown user into
                // self-registration. Every other case ends with the user-not-exist error.
                if (reqCode == RETURN_1005 && Base64Util.isEmpty(bundle.getString(BUNDLE_ACTIVE_CODE))) {
                    // The progress dialog is closed first so it does not cover the page.
                    DialogHelper.dismissProgress();
                    showPage(CONFIRM_ID_PAGE);
                    break;
                }
                ResultBase.resultData.put(ResultBase.errCode, AmiiboConstants.ErrorCodes.ERR_81100002);
                ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.USER_NOT_EXIST_MESSAGE);
                deliver();
                break;
            case EVENT_2033:
                // A verify request is followed by polling its status.
                run(new VerifyStatusTask(this, handler));
                break;
            case EVENT_2037:
            case EVENT_2038:
            case EVENT_2039:
                // Any of the three status answers goes on to the job. If the job itself answers
                // 2036, one more verify round can start.
                runServerJob();
                break;
            case EVENT_2036:
                // At most one verify round per request: the second 2036 ends the request.
                if (verifyAsked) {
                    ResultBase.resultData.put(ResultBase.errCode, "0x12200000");
                    ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.EXCEPTION_PREFIX_MESSAGE + "verify");
                    deliver();
                } else {
                    askVerify();
                }
                break;
            case EVENT_2117:
                scanSignCode();
                break;
            case EVENT_2118:
                DialogHelper.dismissProgress();
                // Without a bundle PIN, the tip dialog shows the sign code. Its confirmation comes
                // back on the same handler as 2119, with the PIN in msg.obj.
                if (Base64Util.isEmpty(bundle.getString(BUNDLE_GEN_CERT_PIN))) {
                    DialogHelper.showTipDialog(this, (String) ResultBase.resultData.get(ResultBase.qrGeneralSignCode), handler,
                            TipDialogType.TYPE_CONFIRM);
                } else {
                    run(new SignDataTask(this, bundle.getString(BUNDLE_GEN_CERT_PIN), handler));
                }
                break;
            case EVENT_2119:
                run(new SignDataTask(this, (String) msg.obj, handler));
                break;
            case EVENT_2020:
            case EVENT_2034:
                // Both success events report the bundle's PIN, even when the PIN came from the
                // dialog.
                ResultBase.resultData.put(ResultBase.userPin, bundle.getString(BUNDLE_GEN_CERT_PIN));
                ResultBase.putSuccessCode();
                deliver();
                break;
            case EVENT_2115:
                // Back press, messgeErrorBack and signSettingBack all post 2115, so every cancel
                // ends here.
                ResultBase.resultData.put(ResultBase.errCode, AmiiboConstants.ErrorCodes.ERR_11000001);
                ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.USER_CANCEL_MESSAGE);
                deliver();
                break;
            case EVENT_2110:
            case EVENT_2111:
                // A PIN that a task has already stored is kept; otherwise the bundle's PIN,
                // possibly null, is reported.
                if (!ResultBase.resultData.containsKey(ResultBase.userPin)) {
                    ResultBase.resultData.put(ResultBase.userPin, bundle.getString(BUNDLE_GEN_CERT_PIN));
                }
                deliver();
                break;
            default:
                break;
        }
    }

    /** After the device is registered: the PIN from the bundle, or the PIN page asks for it. */
    private void activateUser() {
        String pin = bundle.getString(BUNDLE_GEN_CERT_PIN);
        if (!Base64Util.isEmpty(pin)) {
            // A bundle PIN is wrapped as {"pinOne":...} through toJson2, so it takes the same path
            // as a PIN page submit, including activeUser's otp filling.
            activeUser("{\"pinOne\":" + JsonUtils.toJson2(pin) + "}");
            return;
        }
        DialogHelper.dismissProgress();
        // The PIN page later calls activeUser through the bridge.
        showPage(ACTIVE_PIN_PAGE);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void showPage(String url) {
        webView = new WebView(this);
        SdkHelper.configureWebView(webView, this);
        // Registered under "amiibo" so the pages can call window.amiibo.transmit.
        webView.addJavascriptInterface(new JsBridge(), "amiibo");
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * A self-registered user's face, from the live check plugin (PluginClass) if it is there: it
     * answers what 1 with the best face image's path, or -1 with an error code. Without the plugin
     * the user is activated at once.
     */
    private void liveCheck() {
        DialogHelper.dismissProgress();
        // The plugin answers on this main-looper handler, so its result is handled on the UI
        // thread like the task messages.
        Handler liveHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ResultBase.sessionStrings.put(ResultBase.tempBestFacePath, (String) msg.obj);
                    run(new UploadLiveImageTask(SignetActivity.this, handler));
                } else {
                    ResultBase.resultData.put(ResultBase.errCode, String.valueOf(msg.obj));
                    ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.USER_CANCEL_MESSAGE);
                    deliver();
                }
            }
        };
        try {
            // The plugin is optional and found by reflection, then invoked on a new instance made
            // with its no-argument constructor.
            Class<?> liveApi = Class.forName(AmiiboConstants.PluginClass.LIVE_CHECK_API_CLASS);
            Method invoke = liveApi.getDeclaredMethod(AmiiboConstants.PluginClass.LIVE_CHECK_INVOKE, Context.class, Handler.class);
            invoke.setAccessible(true);
            invoke.invoke(liveApi.newInstance(), this, liveHandler);
        } catch (ClassNotFoundException e) {
            // Without the plugin class, the live check is skipped and the user goes straight to
            // the PIN step.
            activateUser();
        } catch (Exception e) {
            // Any other failure, such as a missing method, an instantiation error or an exception
            // thrown inside invoke, ends the request.
            ResultBase.resultData.put(ResultBase.errCode, AmiiboConstants.ErrorCodes.ERR_12200000);
            ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.EXCEPTION_PREFIX_MESSAGE + e);
            deliver();
        }
    }

    /**
     * The QR code of the sign job, from the QR plugin (PluginClass) if it is there; its text is the
     * sign data group id. The plugin answers what 1 with the text or -1 with an error code.
     */
    private void scanSignCode() {
        DialogHelper.dismissProgress();
        Handler qrHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The scanned text is handed to SignInitTask, whose answer 2118 continues the
                    // chain.
                    run(new SignInitTask(SignetActivity.this, handler, (String) msg.obj));
                } else {
                    ResultBase.resultData.put(ResultBase.errCode, String.valueOf(msg.obj));
                    ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.USER_CANCEL_MESSAGE);
                    deliver();
                }
            }
        };
        try {
            Class<?> qrApi = Class.forName(AmiiboConstants.PluginClass.QR_API_CLASS);
            Method invoke = qrApi.getDeclaredMethod(AmiiboConstants.PluginClass.QR_FUNC_INVOKE, Context.class, String.class, Handler.class);
            invoke.setAccessible(true);
            invoke.invoke(qrApi.newInstance(), this, "\u8bf7\u626b\u63cf\u7b7e\u540d\u4e8c\u7ef4\u7801", qrHandler);
        } catch (Exception e) {
            ResultBase.resultData.put(ResultBase.errCode, AmiiboConstants.ErrorCodes.ERR_12200000);
            ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.EXCEPTION_PREFIX_MESSAGE + e);
            deliver();
        }
    }

    private void askVerify() {
        // Set before the task starts, so any later 2036 already sees that a verify round was made.
        verifyAsked = true;
        run(new VerifyRequestTask(this, handler, bundle));
    }

    /** The AuthSignService job of 1083 / 1084 / 1085, under the verify id of the bundle's MSSP id. */
    private void runServerJob() {
        // runServerJob is only reached for 1083, 1084 and 1085, so the last branch serves 1085.
        if (reqCode == RETURN_1083) {
            run(new UserCertQueryTask(this, handler, msspId()));
        } else if (reqCode == RETURN_1084) {
            run(new AutoSignTask(this, handler, msspId(), bundle));
        } else {
            run(new DecryptDataTask(this, handler, bundle, msspId()));
        }
    }

    private void readSoftCert() {
        String certSn = bundle.getString(BUNDLE_SOFT_CERT_SN);
        CertStore store = CertStore.getInstance(this);
        // A valid stored certificate yields its sign certificate, encryption certificate and
        // chain, each read by certificate SN plus a field suffix.
        if (store.hasValidCert(certSn)) {
            ResultBase.resultData.put(ResultBase.softCertSn, certSn);
            ResultBase.resultData.put(ResultBase.softSignCert, store.getCertField(certSn, "_SIGN_CERT"));
            ResultBase.resultData.put(ResultBase.softEncCert, store.getCertField(certSn, "_EN_CERT"));
            ResultBase.resultData.put(ResultBase.softCertChain, store.getCertField(certSn, "_CERT_CHAIN"));
            ResultBase.putSuccessCode();
        } else {
            ResultBase.resultData.put(ResultBase.errCode, AmiiboConstants.ErrorCodes.ERR_14300001);
            ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.NO_LOCAL_CERT_MESSAGE);
        }
        // Both branches deliver, and deliver reports 2002 as a query-certificate result.
        deliver();
    }

    private String msspId() {
        return bundle.getString(BUNDLE_MSSP_ID);
    }

    private void run(Runnable task) {
        // Every task gets its own new thread with no pool; results come back only through handler.
        new Thread(task).start();
    }

    /** Builds the request's result, hands it to the pending callback and closes. */
    private void deliver() {
        if (finished) {
            return;
        }
        // Set before anything else, so a callback that reaches onTaskMessage or deliver again
        // returns at once.
        finished = true;
        DialogHelper.dismissProgress();
        SignetCallBack callBack = pendingCallback;
        if (callBack == null) {
            // With no callback, the shared session is cleared and the result is dropped.
            ResultBase.clearSession();
            finish();
            return;
        }
        // A chain that ends without an errCode, for example a 2110 from a task that set none,
        // reports the generic exception code.
        if (!ResultBase.resultData.containsKey(ResultBase.errCode)) {
            ResultBase.resultData.put(ResultBase.errCode, "0x12200000");
            ResultBase.resultData.put(ResultBase.errMsg, AmiiboConstants.ResultMessage.EXCEPTION_PREFIX_MESSAGE);
        }
        switch (reqCode) {
            case RETURN_1005:
            case RETURN_2001:
                ReqCertCallBack reqCert = (ReqCertCallBack) callBack;
                reqCert.onReqCertResult(ReqCertHandler.getInstance().buildResult());
                break;
            case RETURN_1083:
            case RETURN_2002:
                ((QueryUserCertCallBack) callBack).onQueryUserCertResult(QueryUserCertHandler.getInstance().buildResult());
                break;
            case RETURN_1080:
                // The user state result is built here from the result map, and the session is
                // cleared only after its fields have been read.
                CertStatusResult state = new CertStatusResult();
                state.setErrCode(String.valueOf(ResultBase.resultData.get(ResultBase.errCode)));
                state.setErrMsg(String.valueOf(ResultBase.resultData.get(ResultBase.errMsg)));
                state.setCertStatus((String) ResultBase.resultData.get(ResultBase.userStateCode));
                ResultBase.clearSession();
                ((GetCertStatusCallBack) callBack).onCertStatusResult(state);
                break;
            case RETURN_1082:
            case RETURN_1084:
                ((SignDataCallBack) callBack).onSignDataResult(SignDataHandler.getInstance().buildResult());
                break;
            case RETURN_1085:
                ((DecDataCallBack) callBack).onDecDataResult(DataHandler.getInstance().buildResult());
                break;
            case RETURN_1086:
                ((EncDataCallBack) callBack).onEncDataResult(DataHandler.getInstance().buildResult());
                break;
            case RETURN_1087:
                SignetBaseResult base = ResultBase.newBaseResult();
                VerifyResult verify = new VerifyResult();
                verify.setErrCode(base.getErrCode());
                verify.setErrMsg(base.getErrMsg());
                // Approved only when the error code is exactly "0x00000000".
                verify.setApproved("0x00000000".equals(base.getErrCode()));
                ((VerifyCallBack) callBack).onVerifyDataResult(verify);
                break;
            case RETURN_2003:
                ((GetCertStatusCallBack) callBack).onCertStatusResult(CertStatusHandler.getInstance().buildResult());
                break;
            default:
                // Request codes without a callback type only clear the session.
                ResultBase.clearSession();
                break;
        }
        // Every path through deliver closes the activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is turned into a cancel through the handler, so the finished guard applies. super
        // is not called, so back does not close the activity directly.
        handler.sendEmptyMessage(EVENT_2115);
    }

    /** The bridge of the MsspClient pages: window.amiibo.transmit(action, param). */
    private class JsBridge {
        @JavascriptInterface
        public void transmit(final String action, final String param) {
            // JavascriptInterface calls arrive on a WebView thread; dispatching on the UI thread
            // keeps page actions in order with the handler's messages.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkHelper.dispatchJsAction(SignetActivity.this, action, param);
                }
            });
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertWarnig(String message) {
        // The tip dialog gets the handler, so its answer arrives as a message.
        DialogHelper.showTipDialog(this, message, handler, TipDialogType.TYPE_TIP);
    }

    @Override
    public void userActiveDevice(String jsonData) {
        // jsonData is not used: device activation takes everything from the bundle.
        run(new ActivateDeviceTask(this, handler, bundle));
    }

    /** The one-time password the user's share is sealed with is the activation code, unless the page gives one. */
    @Override
    public void activeUser(String jsonData) {
        PageParam param = JsonUtils.fromJson2(jsonData, PageParam.class);
        // Only an empty otp is filled: bundle activation code "A" turns {"pinOne":"1"} into one
        // with otp "A". If the bundle has no activation code, the register code stored in the
        // result map is used. Unparseable JSON is passed on as it is.
        if (param != null && Base64Util.isEmpty(param.otp)) {
            param.otp = Base64Util.isEmpty(bundle.getString(BUNDLE_ACTIVE_CODE))
                    ? (String) ResultBase.resultData.get(ResultBase.qrGeneralRegisterCode) : bundle.getString(BUNDLE_ACTIVE_CODE);
            jsonData = JsonUtils.toJson2(param);
        }
        run(new ActiveUserTask(this, handler, jsonData));
    }

    @Override
    public void softActiveUser(String jsonData) {
        ParamActiveUser param = JsonUtils.fromJson2(jsonData, ParamActiveUser.class);
        // Page JSON that cannot be parsed applies with an empty PIN.
        run(new CertApplyTask(this, handler, bundle, param == null ? "" : param.getPinOne()));
    }

    @Override
    public void enterpriseActiveDevice(String jsonData) {
        // Takes the same path as userActiveDevice and also ignores jsonData.
        run(new ActivateDeviceTask(this, handler, bundle));
    }

    @Override
    public void reactive() {
        run(new ReActiveTask(this));
    }

    @Override
    public void messgeErrorBack() {
        handler.sendEmptyMessage(EVENT_2115);
    }

    @Override
    public void onSubmitIDInfo(String jsonData) {
        PageParam info = JsonUtils.fromJson2(jsonData, PageParam.class);
        if (info != null) {
            // Name and ID card number stay in the session strings, where SelfRegTask runs with
            // them.
            ResultBase.sessionStrings.put(ResultBase.userName, info.name);
            ResultBase.sessionStrings.put(ResultBase.userIdCardNumber, info.idCard);
        }
        // Marks the request as self-registration, so the later 2114 goes to liveCheck.
        ResultBase.resultData.put(ResultBase.userSelfRegister, "true");
        run(new SelfRegTask(this, handler, bundle));
    }

    @Override
    public void signSettingBack() {
        handler.sendEmptyMessage(EVENT_2115);
    }

    @Override
    public void inputNumber(String phoneNum) {
        // Only stores the mobile number; no task starts.
        ResultBase.resultData.put(ResultBase.userMobile, phoneNum);
    }

    /** What the MsspClient pages submit: the PIN page pinOne (and otp), the confirmID page name and idCard. */
    private static class PageParam {
        /**
         * Filled by JSON field name, so these names must match the keys the pages send.
         */
        private String pinOne;
        private String otp;
        private String name;
        private String idCard;
    }
}
