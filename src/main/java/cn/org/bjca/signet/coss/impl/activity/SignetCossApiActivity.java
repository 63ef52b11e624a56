/*
 * Runs one SignetCossApi operation, chosen by the request code in the launch intent, and reports a
 * single result. onCreate reads the request code, user id, PIN and data from the extras, may first
 * ask for agreement to the privacy terms, then calls dispatch, which starts the matching flow
 * object. The flows call back into the public methods here to show the loading dialog, the PIN
 * dialog or handwriting capture, and to continue. Three flows are kept in fields because later
 * callbacks resume them. Every path ends in returnResult, which delivers once to CossApiCore and
 * finishes.
 */
package cn.org.bjca.signet.coss.impl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.org.bjca.signet.component.qr.activity.SignetQrApi;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;
import cn.org.bjca.signet.component.seal.activity.SignetSealApi;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SetSealCallBack;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.crypto.DialogHelper;
import cn.org.bjca.signet.coss.impl.crypto.PinDialogs;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.dialog.LoadingDialog;
import cn.org.bjca.signet.coss.impl.flow.AskForCertFlow;
import cn.org.bjca.signet.coss.impl.flow.AutoSignTimeFlow;
import cn.org.bjca.signet.coss.impl.flow.BatchSignFlow;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeData;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.flow.CertApplyFlow;
import cn.org.bjca.signet.coss.impl.flow.CertLoginFlow;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;
import cn.org.bjca.signet.coss.impl.flow.FingerEnrollFlow;
import cn.org.bjca.signet.coss.impl.flow.ModifyPinFlow;
import cn.org.bjca.signet.coss.impl.flow.SealImageFlow;
import cn.org.bjca.signet.coss.impl.flow.SignImageFlow;
import cn.org.bjca.signet.coss.impl.flow.SignListFlow;
import cn.org.bjca.signet.coss.impl.flow.SignPinFlow;
import cn.org.bjca.signet.coss.impl.flow.SignProcess;
import cn.org.bjca.signet.coss.impl.flow.UserStateFlow;

/**
 * 承载 SignetCossApi 联网操作的界面：按请求码（extra reqCode）启动流程，显示等待框、
 * PIN 码框、扫码与手写签名，把结果交回 CossApiCore 后关闭。
 */
public class SignetCossApiActivity extends Activity {
    /**
     * Public, and read after onCreate: scanQr branches on it, and newResult and deliver use it to
     * build and route the result.
     */
    public int requestCode;
    private String userId;
    private String pin;
    private String data;
    private LoadingDialog loadingDialog;
    private CertApplyFlow certApplyFlow;
    private SignProcess signProcess;
    private SealImageFlow sealImageFlow;
    /**
     * Set by the first returnResult. Any later returnError, such as a back press while the PIN
     * dialog is open, is then ignored, so CossApiCore gets exactly one result.
     */
    private boolean returned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        requestCode = extras.getInt("reqCode");
        userId = extras.getString("userId");
        pin = extras.getString("pin");
        data = extras.getString("data");
        // The prompt appears only when PRIVACY_MODE is "1" and no agreement has been stored.
        // PRIVACY_MODE defaults to "0", so an unset preference skips the prompt and dispatches at
        // once.
        if ("1".equals(PrefsUtil.getString(this, "PRIVACY_MODE", "0"))
                && !PrefsUtil.getBoolean(this, "PRIVACY_AGREED", false)) {
            // Posting to the decor view runs showAgreement after onCreate returns, when the window
            // exists for the dialog to attach to.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showAgreement();
                }
            });
        } else {
            dispatch();
        }
    }

    private void showAgreement() {
        DialogHelper.showAgreement(this, "用户协议与隐私政策", "", "不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores nothing, so the prompt appears again on the next launch.
                returnError("0x11000001", "用户取消操作");
            }
        }, "同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is stored before dispatch, so later launches go straight to the
                // operation.
                PrefsUtil.put(SignetCossApiActivity.this, "PRIVACY_AGREED", true);
                dispatch();
            }
        });
    }

    /**
     * Paired codes such as REQ_CERT and REQ_CERT_WITH_PIN share a branch and get the same
     * constructor arguments. Only certApplyFlow, signProcess and sealImageFlow are kept in fields,
     * because onRegistered, requestSignImage and showSignImage call back into them later.
     */
    private void dispatch() {
        switch (requestCode) {
            case CossApiCore.REQ_CERT:
            case CossApiCore.REQ_CERT_WITH_PIN:
                certApplyFlow = new CertApplyFlow(this, data, pin);
                certApplyFlow.regWithAuthCode();
                break;
            case CossApiCore.REQ_CERT_CHECK_USER_INFO:
                askUserInfo();
                break;
            case CossApiCore.QR_REQ_CERT:
            case CossApiCore.QR_REQ_CERT_WITH_PIN:
            case CossApiCore.QR_SIGN:
            case CossApiCore.QR_SIGN_WITH_PIN:
                scanQr();
                break;
            case CossApiCore.SIGN:
            case CossApiCore.SIGN_BACK_PIN:
            case CossApiCore.SIGN_WITH_PIN:
            case CossApiCore.SIGN_WITH_COMMENT:
                signProcess = new SignProcess(this, userId, data, pin);
                signProcess.loadAuthInfo();
                break;
            case CossApiCore.SIGN_CHALLENGE_PIN:
            case CossApiCore.SIGN_CHALLENGE_PIN_BACK_PIN:
                new SignPinFlow(this, userId, pin).start();
                break;
            case CossApiCore.BATCH_SIGN:
                new BatchSignFlow(this, userId, pin).start();
                break;
            case CossApiCore.MODIFY_PIN:
                new ModifyPinFlow(this, userId, data, pin).start();
                break;
            case CossApiCore.SET_FINGER:
            case CossApiCore.SET_FINGER_WITH_PIN:
                new FingerEnrollFlow(this, userId, pin).start();
                break;
            case CossApiCore.SET_SIGN_IMAGE:
                sealImageFlow = new SealImageFlow(this, userId);
                sealImageFlow.loadSignImage();
                break;
            case CossApiCore.GET_SIGN_PIC:
                // SignImageFlow gets only the activity and user id, so the image id goes onto the
                // intent before the flow starts.
                getIntent().putExtra("signImgId", data);
                new SignImageFlow(this, userId).start();
                break;
            case CossApiCore.GET_SIGN_LIST:
                new SignListFlow(this, userId).start();
                break;
            case CossApiCore.SET_AUTO_SIGN_TIME:
                // As with GET_SIGN_PIC, the value is added to the intent before updateSignTime
                // runs.
                getIntent().putExtra("autoSignTime", data);
                new AutoSignTimeFlow(this, userId).updateSignTime();
                break;
            case CossApiCore.GET_USER_STATE:
                new UserStateFlow(this, userId).start();
                break;
            case CossApiCore.RESET_PIN:
                resetPin();
                break;
            case CossApiCore.CERT_PROCESS_CENTER:
                new AskForCertFlow(this, userId, null).start();
                break;
            default:
                // An unknown code fails at once with a parameter error, and no flow starts.
                returnError("0x12200001", "参数异常：请求码错误");
        }
    }

    /**
     * 重置 PIN 码：本机登录（设备与密钥号）取得令牌，清掉按旧 PIN 码保存的指纹数据，再请用户设置新
     * PIN 码，重新生成密钥并申请证书。
     */
    private void resetPin() {
        // The loading dialog stays up through login and rekey. It closes only when returnResult
        // runs.
        showLoading();
        new CertLoginFlow(this, userId, new AuthCallback2() {
            @Override
            public void onAuth(boolean certTemporary, String accessToken) {
                // The registration data for rekeying is rebuilt from stored fields for this user
                // and app id, plus the APP_POLICY preference, which defaults to an empty string.
                String appId = CossApiCore.getInstance().getAppId();
                UserInfoStore store = UserInfoStore.getInstance(SignetCossApiActivity.this);
                RegWithAuthCodeData login = new RegWithAuthCodeData();
                login.setMsspId(userId);
                login.setAccessToken(accessToken);
                login.setName(store.getUserField(userId, appId, "_USER_NAME"));
                login.setMobile(store.getUserField(userId, appId, "_USER_PHONE"));
                login.setPolicy(PrefsUtil.getString(SignetCossApiActivity.this, "APP_POLICY", ""));
                // Both fingerprint fields are cleared before rekeying. If the store throws
                // AlgVersionException, its code and message are returned and no new key is
                // requested.
                try {
                    store.updateUserField(userId, appId, "_FINGER_ENC_RESULT", "");
                    store.updateUserField(userId, appId, "_FINGER_IV", "");
                } catch (AlgVersionException e) {
                    returnError(e.getCode(), e.getMessage());
                    return;
                }
                // No QR or auth-code data applies here, so data is null. The activity's pin is
                // passed on, and reKey uses the login token instead of an auth code.
                certApplyFlow = new CertApplyFlow(SignetCossApiActivity.this, null, pin);
                certApplyFlow.reKey(login);
            }

            // Errors and failures both end the operation with the code and message unchanged.
            @Override
            public void onError(String errCode, String errMsg) {
                returnError(errCode, errMsg);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                returnError(errCode, errMsg);
            }
        }).start();
    }

    /**
     * Builds a two-field form in code. Because the dialog cannot be cancelled, only its buttons
     * close it.
     */
    private void askUserInfo() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("姓名");
        form.addView(name);
        final EditText idNumber = new EditText(this);
        idNumber.setHint("身份证号");
        form.addView(idNumber);
        new AlertDialog.Builder(this).setTitle("请填写身份信息").setView(form).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        certApplyFlow = new CertApplyFlow(SignetCossApiActivity.this, data, pin);
                        // Both inputs are only trimmed, not checked, so empty strings reach
                        // regWithIdVerify.
                        certApplyFlow.regWithIdVerify(name.getText().toString().trim(),
                                idNumber.getText().toString().trim(), "SF");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnError("0x11000001", "用户取消操作");
                    }
                }).show();
    }

    /**
     * Any code other than "0x00000000" is returned as an error, compared case-insensitively. On
     * success the scanned text replaces data: QR_SIGN codes go to signing, and the remaining QR
     * codes go to registration.
     */
    private void scanQr() {
        SignetQrApi.useQrFunc(new QrBaseCallBack(this) {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                if (!"0x00000000".equalsIgnoreCase(qrResultBean.getErrCode())) {
                    returnError(qrResultBean.getErrCode(), qrResultBean.getErrMsg());
                } else if (requestCode == CossApiCore.QR_SIGN || requestCode == CossApiCore.QR_SIGN_WITH_PIN) {
                    signProcess = new SignProcess(SignetCossApiActivity.this, userId, qrResultBean.getQrCode(), pin);
                    signProcess.loadAuthInfo();
                } else {
                    certApplyFlow = new CertApplyFlow(SignetCossApiActivity.this, qrResultBean.getQrCode(), pin);
                    certApplyFlow.regWithAuthCode();
                }
            }
        });
    }

    /** 注册成功且未给 PIN 码：请用户设置 PIN 码，再生成密钥。 */
    public void onRegistered() {
        // Needs certApplyFlow from a registration branch. The PIN typed in the dialog goes to
        // genKeys, and the activity's pin field is not used here.
        PinDialogs.showPinDialog(this, new PinDialogs.PinDialogListener() {
            @Override
            public void onPinEntered(String pin) {
                certApplyFlow.genKeys(pin);
            }

            @Override
            public void onCancel() {
                returnError("0x11000001", "用户取消操作");
            }
        });
    }

    /** 打开签章设置页（带上已有的签名图片），设好后上传。 */
    public void showSignImage(String base64) {
        // Only the SET_SIGN_IMAGE branch sets sealImageFlow, so this must follow loadSignImage. An
        // error from the seal component is returned unchanged.
        SignetSealApi.useSealFunc(new SetSealCallBack(this, base64) {
            @Override
            public void onSetSignImageResult(SealResult sealResult) {
                if ("0x00000000".equalsIgnoreCase(sealResult.getErrCode())) {
                    sealImageFlow.uploadSignImage(sealResult.getSignImageSrc());
                } else {
                    returnError(sealResult.getErrCode(), sealResult.getErrMsg());
                }
            }
        });
    }

    /** 先手写签名，再带着签名图片签名。 */
    public void requestSignImage(String tips) {
        // Needs signProcess from the SIGN branch or a QR sign scan. The captured image source goes
        // to startSign.
        SignetSealApi.useSealFunc(new SetSealCallBack(this) {
            @Override
            public void onSetSignImageResult(SealResult sealResult) {
                if ("0x00000000".equalsIgnoreCase(sealResult.getErrCode())) {
                    signProcess.startSign(sealResult.getSignImageSrc());
                } else {
                    returnError(sealResult.getErrCode(), sealResult.getErrMsg());
                }
            }
        });
    }

    /**
     * Does nothing once the activity is finishing. A single dialog is created on first use and
     * reused, and it is never shown twice.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * result must be a CossResultBase, or the cast throws. The loading dialog is closed before
     * finish, so it never outlives the activity.
     */
    public void returnResult(Object result) {
        if (returned) {
            return;
        }
        returned = true;
        hideLoading();
        CossApiCore.getInstance().deliver(requestCode, (CossResultBase) result);
        finish();
    }

    public void returnError(String errCode, String errMsg) {
        returnErrorWithCertState(errCode, errMsg, false);
    }

    /**
     * newResult builds the result type for the current request code. A null or empty message
     * becomes "失败", and certTemporary also sets a cert state.
     */
    public void returnErrorWithCertState(String errCode, String errMsg, boolean certTemporary) {
        CossResultBase result = CossApiCore.getInstance().newResult(requestCode);
        result.setErrCode(errCode);
        result.setErrMsg(TextUtils.isEmpty(errMsg) ? "失败" : errMsg);
        if (certTemporary) {
            result.setCertState("0x82400001");
        }
        returnResult(result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reported as a cancel, with the same code the dialogs use. finish
        // then happens through returnResult, not through default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnError("0x11000001", "用户取消操作");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
