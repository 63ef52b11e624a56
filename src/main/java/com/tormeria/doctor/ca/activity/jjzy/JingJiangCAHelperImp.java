/*
 * Signs with JJZYCa-based certificates and keeps the PIN in memory after loginWithPin succeeds.
 * The PIN prompt runs only when the device already holds the doctor's local certificate; otherwise
 * useCA opens the certificate status screen. An optional UrlCallBack receives the sign image URL
 * and takes over sign-view clicks. verifySign signs with the kept PIN and posts 727 on success and
 * on failure, so listeners always get an answer.
 */
package com.tormeria.doctor.ca.activity.jjzy;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.global.router.WorkTableRouter;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.entity.HospitalSignResult;

/**
 * 靖江（JJZYPT）CA：useCA 先查本机手机证书（没有则去证书状态页），再校验证书与口令，通过后发出 726（msg 为签章地址，也交给 urlListener）；
 * verifySign 签名后发出 727，msg 为平台的签名记录号，签名被拒时为空
 */
public class JingJiangCAHelperImp extends HospitalCAHelper {
    /**
     * Kept for verifySign, whose Context argument may not be an Activity that can show the PIN
     * prompt.
     */
    private final Activity activity;
    private UrlCallBack urlListener;
    /**
     * Null until the PIN login succeeds; verifySign checks it to choose between signing and
     * prompting.
     */
    private String pin;

    public JingJiangCAHelperImp(Activity activity) {
        super("jjzy");
        this.activity = activity;
    }

    public void setUrlListener(UrlCallBack urlListener) {
        this.urlListener = urlListener;
    }

    /**
     * 设置了 urlListener 时，点击签名控件交给它处理
     */
    @Override
    protected void onSignViewClick(Activity activity, YCCaSignView view) {
        if (urlListener != null) {
            urlListener.clickListener();
        } else {
            useCA(activity, view);
        }
    }

    /**
     * 本机没有医生的手机证书（JJZYCa）时打开证书状态页办理；有则校验口令
     */
    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        // The SDK is configured again on every useCA call, before the local-certificate lookup.
        JJZYCa.INSTANCE.configSdk(activity);
        JJZYCa.INSTANCE.getLocalUseCert(VertifyDataUtil.getInstance().getDoctorId(), new JJZYCa.JJCaResultListener() {
            @Override
            public void success(Object any) {
                loginWithPin(activity, (pin, cert) -> {
                    JingJiangCAHelperImp.this.pin = pin;
                    if (urlListener != null) {
                        // The listener gets the URL before 726 is posted, and both receive the
                        // same value.
                        urlListener.urlBack(cert.getSignUrl());
                    }
                    post(726, cert.getSignUrl());
                });
            }

            @Override
            public void fail(Object any) {
                ARouter.getInstance().build(WorkTableRouter.JJZY_CA_STATS).navigation();
            }
        });
    }

    @Override
    public void verifySign(Context context, String signData) {
        if (pin == null) {
            // No signing happens on this path, so the caller has to call verifySign again after
            // the prompt.
            useCA(activity, null);
            return;
        }
        signData(pin, signData).subscribe(new ProgressObserverOV<ResponseBody<HospitalSignResult>>() {
            @Override
            protected Context attachContext() {
                return context;
            }

            @Override
            protected void next(ResponseBody<HospitalSignResult> response) {
                post(727, response.getData() == null ? "" : response.getData().getUniqueId());
            }

            @Override
            protected void reqErr(int code, String msg) {
                post(727, "");
            }
        });
    }

    /**
     * urlBack 收到签章地址；clickListener 在签名控件被点击时调用
     */
    public interface UrlCallBack {
        void urlBack(String imgUrl);

        void clickListener();
    }
}
