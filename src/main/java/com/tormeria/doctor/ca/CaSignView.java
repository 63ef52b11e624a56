/*
 * A FrameLayout that shows one of two signing panels, CA or Self, and fills the visible one with a
 * stamp image when a signing flow finishes. bindActivity inflates the layout and picks the first
 * panel. While attached, the view listens on the default EventBus. Its handlers move the CA flow
 * from the certificate check to task creation, signing, the stamp request and the bound stamp; the
 * Self flow opens CAActivity and waits for a SignData event. The stampBack slot and the DataHelper
 * payload set by signEntity or signString are shared between these steps.
 */
package com.tormeria.doctor.ca;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.StringUtils;
import com.tormeria.doctor.ca.activity.CAActivity;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.views.CenterHintDialog;
import com.soldenia.common.Pretty;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.eventbus.SignData;
import com.soldenia.common.byh.util.DelayRun;
import com.soldenia.common.byh.util.TimeUtil;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.norbetro.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Child view fields stay null until bindActivity runs init, so setCaName, setSelfName,
 * setTitleVisible and the clear methods need bindActivity to have been called first.
 */
public class CaSignView extends FrameLayout {

    /**
     * When set, this listener replaces the default handling of both sign buttons, including the
     * Intercept check.
     */
    public interface SignClickListener {
        void clickListener();
    }

    /**
     * Passed to enforceSwitch; a non-null value stops HasCAAble events from changing the panel.
     */
    public enum Type {
        CA, Self
    }
    /**
     * Passed to CAActivity.startSelf as the title of the Self signing screen; empty unless
     * setSelfTitle is called.
     */
    private String selfTitle = "";
    private Activity activity;
    TextView caSign;
    TextView caUpdate;
    ImageView caSignImg;
    TextView selfSign;
    ImageView selfImg;
    TextView selfUpdapte;
    ViewGroup caParent;
    ViewGroup selfParent;
    TextView caNameText;
    TextView selfNameText;

    /**
     * cache stamp
     */
    String caStamp;
    /**
     * URL from the latest SignData event, or null after clearSelfStamp; getStamp returns it only
     * when caStamp is empty.
     */
    public String selfStamp;


    /**
     * Single slot: each regStampCallBack call replaces the previous callback, and both StampData
     * and SignData events feed whichever callback was registered last.
     */
    private com.soldenia.common.byh.inter.Runnable<String> stampBack;
    /**
     * Run by the HasCACert handler when a certificate exists; the CA click and useRealCa set it to
     * start creatSignTask.
     */
    private com.soldenia.common.byh.inter.Runnable<View> hasCertNext;

    public CaSignView(Context context) {
        super(context);
    }

    public CaSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the Activity for goSetSelfStamp and builds the child views.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        init();
    }

    public void setSignClickListener(SignClickListener signListener) {
        this.signListener = signListener;
    }

    private SignClickListener signListener;

    /**
     * The first panel depends on ByPlatform.hasLoginHt; the later HasCAAble answer to hasCaAble
     * may switch it again unless enforceSwitch has set a type.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ca_view_layout, this);
        caParent = (ViewGroup) findViewById(R.id.sign_ca);
        selfParent = (ViewGroup) findViewById(R.id.sign_self);
        caSign = (TextView) findViewById(R.id.vCASign);
        caUpdate = (TextView) findViewById(R.id.update_ca);
        caSignImg = (ImageView) findViewById(R.id.vCaSignImg);
        caNameText = (TextView) findViewById(R.id.caName);
        selfNameText = (TextView) findViewById(R.id.selfName);

        selfSign = (TextView) findViewById(R.id.vSelfSign);
        selfImg = (ImageView) findViewById(R.id.vSelfImg);
        selfUpdapte = (TextView) findViewById(R.id.update_self);

        if (ByPlatform.hasLoginHt()) {
            switchCA();

        } else {
            switchSelf();
        }
        // The lambda returns null because the callback type expects a return value.
        DelayRun.Companion.run(() -> {

            CABusinessDispatch.INSTANCE.hasCaAble();
            return null;
        });
    }

    /**
     * Null lets HasCAAble choose the panel; once enforceSwitch sets a type, the choice is locked.
     */
    private Type enforceType = null;

    private void switchCA() {
        clearSelfStamp();
        selfParent.setVisibility(GONE);
        caParent.setVisibility(VISIBLE);
        clearCAStamp();
        // Default CA click: record startTime for postBugly, arm hasCertNext, then ask for the
        // certificate; the answer comes back as a HasCACert event.
        caSign.setOnClickListener(v -> {
            if (null != signListener) {
                signListener.clickListener();
            } else {
                if (intercept != null) {
                    if (intercept.intercept()) {
                        return;
                    }
                }
                startTime = System.currentTimeMillis();
                this.hasCertNext = (view) -> {
                    CABusinessDispatch.INSTANCE.creatSignTask();
                };
                CABusinessDispatch.INSTANCE.hasCaCert();

            }

        });
        // With no CA stamp yet, the panel switches at once; otherwise hasCAHint asks first,
        // because switchSelf clears the CA stamp.
        caUpdate.setOnClickListener(v -> {
            if (TextUtils.isEmpty(caStamp)) {
                switchSelf();
            } else {
                hasCAHint();
            }

        });
    }

    private void switchSelf() {
        clearCAStamp();
        selfParent.setVisibility(VISIBLE);
        caParent.setVisibility(GONE);
        clearSelfStamp();

        selfSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != signListener) {
                    signListener.clickListener();
                } else {
                    if (intercept != null) {
                        if (intercept.intercept()) {
                            return;
                        }
                    }
                    goSetSelfStamp();
                }

            }
        });
        // Stamps that arrive while the CA panel is visible are ignored here. The callback stays
        // registered until getObtain or another regStampCallBack replaces it.
        regStampCallBack((sign) -> {
            if (caParent.getVisibility() == VISIBLE) {
                return;
            }
            ObtainPresEntity entity = new ObtainPresEntity();
            entity.setUniqueId(DataHelper.taskId);
            entity.setAppCode(DataHelper.INSTANCE.getAppCode());
            entity.setAdmissionId(DataHelper.INSTANCE.getAdmissionId());
            // The json entity is null after signString, so the diagnosis and remark stay unset for
            // string payloads.
            if (DataHelper.INSTANCE.getJsonEntity() != null) {
                entity.setDiagnostic(DataHelper.INSTANCE.getJsonEntity().getDiagnose());
            }
            entity.setDoctorSign(sign);
            entity.setDrugRegimenInfoDtoList(DataHelper.INSTANCE.parseDrug());
            entity.setOutLineOrderId(DataHelper.INSTANCE.getOrderId());
            if (DataHelper.INSTANCE.getJsonEntity() != null) {
                entity.setRemark(DataHelper.INSTANCE.getJsonEntity().getRemark());
            }

            EventBus.getDefault().post(new Event.ToSignEntityResult(entity));
        });
        // Mirror of the CA update button: it switches straight to CA with no Self stamp, or
        // confirms through hasSelfHint first.
        selfUpdapte.setOnClickListener(v -> {
            if (TextUtils.isEmpty(selfStamp)) {
                switchCA();
            } else {
                hasSelfHint();
            }
        });
    }

    /**
     * POSTING runs this on the thread that posted the event, and it changes views. Constants.isHt
     * forces CA; otherwise false selects Self and true selects CA.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void hasCAable(Event.HasCAAble hasCAAble) {
        if (enforceType != null) {
            return;
        }
        if (Constants.isHt()) {
            switchCA();
        } else {
            if (!hasCAAble.getBool()) {
                switchSelf();
            } else {
                switchCA();

            }
        }
    }

    /**
     * has ca cert
     *
     * @param hasCACert
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void hasCaCert(Event.HasCACert hasCACert) {

        // With no certificate the no-cert dialog opens; with one, hasCertNext runs with a null
        // argument, which both assigned lambdas ignore.
        if (!hasCACert.getBool()) {
            goSetCAStamp();
        } else {
            if (this.hasCertNext != null) {
                this.hasCertNext.runnable(null);
            }

        }
    }

    /**
     * Millisecond timestamps for postBugly: startTime at the CA click, middleTime when entity
     * signing starts, endTime when SignResult arrives; unset ones stay 0.
     */
    private long startTime = 0;
    private long middleTime = 0;
    private long endTime = 0;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getSignTaskId(Event.TaskSignId taskSignId) {

        // A RecipeEntity from signEntity selects entity signing; otherwise the string set by
        // signString is signed. Only the entity path records middleTime.
        if (DataHelper.INSTANCE.getJsonEntity() != null) {
            middleTime = System.currentTimeMillis();
            CABusinessDispatch.INSTANCE.toSignEntity();
        } else {
            CABusinessDispatch.INSTANCE.toSignString();
        }

    }


    /**
     * result of signing the entity data
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getObtain(Event.SignResult signResult) {
        // Registered before the stamp is requested, so getStamp passes the URL to this callback,
        // which attaches it to the signed result. This replaces the callback registered by
        // switchSelf.
        regStampCallBack((sign) -> {
            if (signResult.getResult() != null) {
                signResult.getResult().setDoctorSign(sign);
                EventBus.getDefault().post(new Event.ToSignEntityResult(signResult.getResult()));
            }
        });
        postCAStamp();
        // Set after the request but before the stamp returns, so endTime marks when the signing
        // result arrived.
        endTime = System.currentTimeMillis();
        postBugly();
    }

    private void postBugly() {
        try {
            // Example: a click at startTime followed by a result 2500 ms later is reported; 2000
            // ms or less, or a startTime still 0, is not.
            if (startTime > 0 && endTime - startTime > 2000) {
                String data = VertifyDataUtil.getInstance().getDocName() + "=js";

                // The message joins the value of getDocName() with the three timestamps formatted
                // by TimeUtil.
                data = data + "签名" + "time=" + TimeUtil.timeStamp2Date(startTime, null) + " " +
                        "创建任务时间=" + TimeUtil.timeStamp2Date(middleTime, null) + " " +
                        "数据签名时间=" + TimeUtil.timeStamp2Date(endTime, null);
                String deBugInfo = "";
                deBugInfo = deBugInfo + data;

                // Sent as a caught exception so the timing reaches crash reporting without a
                // crash; any failure while building it is only printed.
                CrashReport.postCatchedException(new Throwable(deBugInfo));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 非js 拼接数据之后的
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void toSignResult(Event.ToSignStringResult signStringResult) {
        // Only requests the stamp; whatever stampBack holds at that moment receives it.
        postCAStamp();
    }


    /**
     * get sign url
     */
    private void postCAStamp() {
        CABusinessDispatch.INSTANCE.getStamp();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getStamp(Event.StampData stampData) {
        // bindCAStamp opens the no-cert dialog for empty data, yet caStamp is stored and stampBack
        // is still called with that value.
        bindCAStamp(stampData.getData());
        caStamp = stampData.getData();
        if (stampBack != null) {
            stampBack.runnable(stampData.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getSignData(SignData signData) {
        // Unlike the CA path, the URL is bound without an emptiness check, whichever panel is
        // visible.
        selfStamp = signData.signUrl;
        bindSelfStamp(selfStamp);
        if (stampBack != null) {
            stampBack.runnable(selfStamp);
        }
    }

    /**
     * Passing null unlocks HasCAAble handling without switching panels.
     */
    public void enforceSwitch(Type type) {
        this.enforceType = type;
        if (this.enforceType == Type.CA) {
            switchCA();
        }
        if (this.enforceType == Type.Self) {
            switchSelf();
        }
    }

    public void goSetSelfStamp() {
        // The result comes back as a SignData event handled by getSignData.
        CAActivity.startSelf(activity, selfTitle);
    }

    private void goSetCAStamp() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(),
                com.soldenia.doctor.libdata.R.style.worktab_AlertDialogStyle).create();
        View view = View.inflate(getContext(), R.layout.module_dialog_no_ca, null);

        Window window = alertDialog.getWindow();
        //设置Window参数
        Display d = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 90% of the display width, for example 972 px on a 1080 px display. These
        // window attributes are applied after show().
        layoutParams.width = (int) (d.getWidth() * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        TextView okBtnView = view.findViewById(R.id.mOkBtnView);
        TextView signView = view.findViewById(R.id.mSignView);
        okBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the CA settings but leaves the dialog open; only the second button
                // dismisses it, since outside touches are disabled.
                CABusinessDispatch.INSTANCE.openCaSetting();
            }
        });
        signView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(view);
        alertDialog.show();
        window.setAttributes(layoutParams);
    }

    public void regStampCallBack(com.soldenia.common.byh.inter.Runnable<String> stampBack) {
        this.stampBack = stampBack;
    }

    private void bindCAStamp(String url) {
        // An empty URL leaves the previous image in place and shows the no-cert dialog.
        if (!StringUtils.isEmpty(url)) {
            Pretty.create().loadImage(url).into(caSignImg);
            caSign.setVisibility(GONE);
        } else {
            goSetCAStamp();
        }

    }

    private void bindSelfStamp(String url) {
        Pretty.create().loadImage(url).into(selfImg);
        selfSign.setVisibility(GONE);
    }

    /**
     * Sets the prescription type; getSignTaskId then takes the entity path because the json entity
     * is non-null.
     */
    public void signEntity(RecipeEntity jsonEntity) {
        DataHelper.INSTANCE.setJsonEntity(jsonEntity);
        DataHelper.INSTANCE.setType(DataHelper.Type.PRESCRIPTION);
    }

    public void signString(String json, DataHelper.Type type) {
        DataHelper.INSTANCE.setType(type);
        // Clearing the entity makes getSignTaskId choose string signing.
        DataHelper.INSTANCE.setJsonEntity(null);
        DataHelper.INSTANCE.setJsonString(json);
    }

    public void finish() {
    }

    /**
     * Consulted only when no SignClickListener is set; returning true stops the default click
     * handling.
     */
    public interface Intercept {
        boolean intercept();
    }

    private Intercept intercept;

    /**
     * 拦截点击签名
     *
     * @param intercept
     */
    public void regToSignIntercept(Intercept intercept) {
        this.intercept = intercept;
    }

    public void setSelfTitle(String title) {
        this.selfTitle = title;
    }

    public void setCaName(String s) {
        caNameText.setText(s);
    }

    public void setSelfName(String s) {
        selfNameText.setText(s);
    }

    public void setTitleVisible(boolean have) {
        if (have) {
            selfNameText.setVisibility(VISIBLE);
            caNameText.setVisibility(VISIBLE);
        } else {
            selfNameText.setVisibility(GONE);
            caNameText.setVisibility(GONE);
            // Hiding the titles also replaces the CA sign button's text.
            caSign.setText("去签名");
        }
    }

    private void hasSelfHint() {
        CenterHintDialog.with(getContext()).setTitle(StringUtils.getString(R.string.ca_tishi))
                .setMesssage(StringUtils.getString(
                        R.string.ca_yijingshoudongqianming))
                .setShowCancel(true)
                .setRightText(StringUtils.getString(R.string.ca_queren))
                .setLeftText(StringUtils.getString(R.string.ca_quxiao))
                .bindOkClick(view -> {
                    // switchCA clears the Self stamp, which is why the dialog asks for
                    // confirmation first.
                    switchCA();
                })
                .show();
    }

    private void hasCAHint() {
        CenterHintDialog.with(getContext()).setTitle(StringUtils.getString(R.string.ca_tishi))
                .setMesssage(StringUtils.getString(
                        R.string.ca_yishiyongcaqianzhang))
                .setShowCancel(true)
                .setRightText(StringUtils.getString(R.string.ca_queren))
                .setLeftText(StringUtils.getString(R.string.ca_quxiao))
                .bindOkClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchSelf();
                    }
                })
                .show();

    }

    /**
     * Clears only the panel that is currently visible, and so does clearSelfStamp; switchCA and
     * switchSelf therefore clear the panel they leave before switching and the one they show after.
     */
    public void clearCAStamp() {
        if (caParent.getVisibility() == VISIBLE) {
            caSignImg.setImageDrawable(null);
            caSign.setVisibility(VISIBLE);
            caStamp = null;
        } else {
            clearSelfStamp();
        }

    }

    public void clearSelfStamp() {
        if (caParent.getVisibility() == VISIBLE) {
            clearCAStamp();
        } else {
            selfImg.setImageDrawable(null);
            selfSign.setVisibility(VISIBLE);
            selfStamp = null;
        }

    }

    public String getStamp() {
        // Example: with caStamp null or "" and selfStamp set, selfStamp is returned.
        if (TextUtils.isEmpty(caStamp)) {
            return selfStamp;
        } else {
            return caStamp;
        }
    }

    /**
     * Same certificate check as the CA button, but it skips the listener and Intercept checks and
     * does not set startTime.
     */
    public void useRealCa() {
        this.hasCertNext = view -> {
            CABusinessDispatch.INSTANCE.creatSignTask();
        };
        CABusinessDispatch.INSTANCE.hasCaCert();
    }

    public void setBackgroundTransparent() {
        selfImg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_transpa_ff, null));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, events are missed until the view is attached again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void dialogHintWithToSelf() {
        CenterHintDialog.with(getContext()).setTitle(StringUtils.getString(R.string.ca_tishi))
                .setMesssage(StringUtils.getString(
                        R.string.ca_haiweiyongyongcaqianzhang))
                .setShowCancel(false)
                .touchOutCancel(true)
                .setRightText(StringUtils.getString(R.string.ca_shiyongshoudongqianming))
                .bindOkClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goSetSelfStamp();
                        switchSelf();
                    }
                })
                .show();
    }


}
