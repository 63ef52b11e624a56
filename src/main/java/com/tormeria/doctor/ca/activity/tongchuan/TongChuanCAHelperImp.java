/*
 * Ties pin entry to signing. useCA gets a pin and certificate from loginWithPin, keeps the pin in
 * this instance, shows the certificate's sign URL on the form control and forwards it to
 * urlListener. verifySign reuses that stored pin; while none is held, it restarts useCA with the
 * activity kept from the constructor instead of signing.
 */
package com.tormeria.doctor.ca.activity.tongchuan;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.norbetro.Constants;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.entity.HospitalSignResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 铜川 CA：useCA 校验证书与口令，通过后把签章地址显示在签名控件上并交给 urlListener；
 * verifySign 用该口令签名，成功发出 702
 */
public class TongChuanCAHelperImp extends HospitalCAHelper {
    private final Activity activity;
    /**
     * Optional; when null, the URL is only drawn on the sign view.
     */
    private Function1<String, Unit> urlListener;
    /**
     * Null until the loginWithPin callback runs, then kept for every later signature by this
     * instance.
     */
    private String pin;

    public TongChuanCAHelperImp(Activity activity) {
        super("tcca");
        this.activity = activity;
    }

    /**
     * CA signing is offered only when Constants.isTongChuan() holds.
     */
    @Override
    public boolean IS_YC() {
        return Constants.isTongChuan();
    }

    public void setUrlListener(Function1<String, Unit> urlListener) {
        this.urlListener = urlListener;
    }

    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        // The pin is stored before any view work, so a later verifySign can sign without asking
        // again.
        loginWithPin(activity, (pin, cert) -> {
            this.pin = pin;
            // A null gallery, as passed from verifySign, fails this check, so only urlListener
            // receives the URL.
            if (gallery instanceof YCCaSignView) {
                ((YCCaSignView) gallery).setSignImageView(cert.getSignUrl());
            }
            if (urlListener != null) {
                urlListener.invoke(cert.getSignUrl());
            }
        });
    }

    @Override
    public void verifySign(Context context, String signData) {
        // Without a pin, this signData is dropped and login is started instead; the caller has to
        // call verifySign again once the pin is stored.
        if (pin == null) {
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
                // A null body still posts 702, with an empty string instead of a signValue.
                post(702, response.getData() == null ? "" : response.getData().getSignValue());
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }
}
