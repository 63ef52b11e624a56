/*
 * Shared base of the hospital-platform CA helpers that answer ICAStatus calls. It supplies a
 * signing view whose click, like both status queries, goes to useCA, and it leaves the dialog and
 * view hooks empty. Requests go to HospitalCAApi under the vendor path with the logged-in doctor
 * and organ ids, on SchedulesSwitch schedulers. loginWithPin puts two certInfo calls around a
 * password dialog. The first, without a pin, checks status and expiry; the second sends the pin
 * for the platform to verify, then hands pin and certificate to the caller. Results reach the form
 * through post as EventModel.
 */
package com.tormeria.doctor.ca.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.mzjh.utils.DialogUtils;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.activity.yc.i.ICAStatus;
import com.tormeria.doctor.ca.api.hospital.HospitalCAApi;
import com.tormeria.doctor.ca.entity.HospitalCertInfo;
import com.tormeria.doctor.ca.entity.HospitalSignResult;
import com.tormeria.doctor.ca.interfacej.InputPwSixListener;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * 医院口令签名 CA 帮助类的共同部分：表单底部的签名控件、向医院 CA 平台（HospitalCAApi，vendor 为平台）
 * 查询证书与签名、输入口令、把结果以 EventModel 经 EventBus 发出。证书无效或过期时只提示，不往下走
 */
public abstract class HospitalCAHelper implements ICAStatus {
    /**
     * The platform name sent with every request, set by the subclass.
     */
    protected final String vendor;
    /**
     * caStatusView 传入的签名标题（如“开具药品”）
     */
    protected String title = "";

    protected HospitalCAHelper(String vendor) {
        this.vendor = vendor;
    }

    @Override
    public boolean IS_YC() {
        return true;
    }

    @Override
    public void initView(ViewGroup isCheckRecipelCa, ViewGroup isCheckMedicalCa, ViewGroup isCheckPrescriCa, View head, RoundTextView addPatient) {
    }

    @Override
    public YCCaSignView createSingView(ViewGroup gallery, Activity activity) {
        YCCaSignView view = new YCCaSignView(activity);
        view.bindActivity(activity);
        view.setSignText(activity.getString(R.string.ca_use_ca_sign));
        // The lambda captures both activity and view, so the subclass hook gets the same view that
        // is returned here.
        view.setiObtainSingUrl(() -> onSignViewClick(activity, view));
        return view;
    }

    /**
     * 点击签名控件：默认走 useCA
     */
    protected void onSignViewClick(Activity activity, YCCaSignView view) {
        useCA(activity, view);
    }

    @Override
    public void obtainMineCAStatus(Activity activity) {
        // Both status queries call useCA with no view, so useCA must accept a null view.
        useCA(activity, null);
    }

    @Override
    public void obtainHttpsCAStatus(Activity activity) {
        useCA(activity, null);
    }

    /**
     * Empty, like the approve dialogs below; the password check happens only inside loginWithPin.
     */
    @Override
    public void verifyCAPw(Activity activity, ViewGroup gallery) {
    }

    @Override
    public void approveCaDialog(int type, Activity activity) {
    }

    @Override
    public void approveCaDialog(int type, Activity activity, ViewGroup gallery) {
    }

    @Override
    public void approveCaDialog(int type, Activity activity, ViewGroup gallery, String msg) {
    }

    @Override
    public void caStatusView(int type, String msg) {
        // The last msg wins, and signData sends it as the title field, so caStatusView must run
        // before signing or the title stays "".
        this.title = msg;
    }

    @Override
    public void caStatusView(int type) {
    }

    protected HospitalCAApi api() {
        // Builds the API through a new BaseModel on every call.
        return new BaseModel().createFitApi(HospitalCAApi.class);
    }

    protected HashMap<String, Object> body() {
        // A new map for each request, so the pin and data added by certInfo and signData never
        // carry over into another call.
        HashMap<String, Object> body = new HashMap<>();
        body.put("doctorId", VertifyDataUtil.getInstance().getDoctorId());
        body.put("organId", VertifyDataUtil.getInstance().getOrganId());
        return body;
    }

    /**
     * 证书信息；pin 不为空时平台同时校验签名口令（口令错误则拒绝）
     */
    protected Observable<ResponseBody<HospitalCertInfo>> certInfo(String pin) {
        HashMap<String, Object> body = body();
        // Without a pin the request only fetches status; the first call in loginWithPin relies on
        // this.
        if (pin != null) {
            body.put("pin", pin);
        }
        return api().certInfo(vendor, body).compose(SchedulesSwitch.applySchedulers());
    }

    protected Observable<ResponseBody<HospitalSignResult>> signData(String pin, String data) {
        HashMap<String, Object> body = body();
        // pin and data are put even when null, so both keys are always present.
        body.put("pin", pin);
        body.put("data", data);
        body.put("title", title);
        return api().signData(vendor, body).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 查证书，有效（certStatus 1 且未到期）时让医生输入口令并在平台校验，通过后回调 onLogin(口令, 证书)
     */
    protected void loginWithPin(Activity activity, PinLogin onLogin) {
        certInfo(null).subscribe(new ProgressObserverOV<ResponseBody<HospitalCertInfo>>() {
            @Override
            protected Context attachContext() {
                return activity;
            }

            @Override
            protected void next(ResponseBody<HospitalCertInfo> response) {
                // An unusable certificate ends the flow after certUsable's toast: no event is
                // posted and onLogin never runs.
                if (!certUsable(activity, response.getData())) {
                    return;
                }
                DialogUtils.inputPw(activity, new InputPwSixListener() {
                    @Override
                    public void inputVerify(String pw) {
                        certInfo(pw).subscribe(new ProgressObserverOV<ResponseBody<HospitalCertInfo>>() {
                            @Override
                            protected Context attachContext() {
                                return activity;
                            }

                            @Override
                            protected void next(ResponseBody<HospitalCertInfo> checked) {
                                // Passes the certificate from the pin-checked response, not the
                                // one from the first lookup; onLogin runs only here.
                                onLogin.login(pw, checked.getData());
                            }

                            // Nothing happens on error, so onLogin simply never runs.
                            @Override
                            protected void reqErr(int code, String msg) {
                            }
                        });
                    }
                });
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }

    /**
     * 证书是否可用；不可用时提示原因
     */
    protected static boolean certUsable(Context context, HospitalCertInfo cert) {
        // certStatus 1 is the only usable value, and null data counts as no certificate.
        if (cert == null || cert.getCertStatus() != 1) {
            ToastUtils.showLong(context.getString(R.string.ca_hospital_no_cert));
            return false;
        }
        // Both strings are fixed-width with the largest field first, so string order is time
        // order; this holds only if the platform sends the same pattern. now uses the device's
        // default time zone.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // A null end time skips the check, so such a certificate never counts as expired; an end
        // time equal to now is not expired either.
        if (cert.getCertEndTime() != null && now.compareTo(cert.getCertEndTime()) > 0) {
            ToastUtils.showLong(context.getString(R.string.ca_hospital_cert_expired));
            return false;
        }
        return true;
    }

    /**
     * Posted on the default bus; the subscribers decide what each what value means.
     */
    protected static void post(int what, String msg) {
        EventModel eventModel = new EventModel();
        eventModel.setWhat(what);
        eventModel.setMsg(msg);
        EventBus.getDefault().post(eventModel);
    }

    /**
     * Receives the password the platform accepted and the certificate it returned, so the caller
     * can go on to signData(pin, data).
     */
    public interface PinLogin {
        void login(String pin, HospitalCertInfo cert);
    }
}
