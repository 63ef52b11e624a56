/*
 * Signs with a PIN that lives only in this object. useCA runs loginWithPin, keeps the accepted PIN
 * in authCode and posts 501 with it, and verifySign then signs with that PIN through verifyHBSign.
 * Callers that hold a PIN of their own can call verifyHBSign directly. A successful sign posts 502
 * with the sign value, and a failed request posts nothing.
 */
package com.tormeria.doctor.ca.activity.hb.ca;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.entity.HospitalSignResult;

/**
 * 口令签名 CA（JDYY、BD、FCSRMYY）：useCA 校验证书与医生输入的口令，通过后发出 501（msg 为口令）；
 * verifyHBSign 用口令签名，成功发出 502
 */
public class HBCAHelperImp extends HospitalCAHelper implements HBICAStatus {
    /**
     * Null until useCA succeeds and never persisted, so a new instance starts without a PIN.
     */
    private String authCode;

    public HBCAHelperImp() {
        super("hbca");
    }

    @Override
    public boolean is_HB() {
        return true;
    }

    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        loginWithPin(activity, (pin, cert) -> {
            authCode = pin;
            post(501, pin);
        });
    }

    @Override
    public void verifySign(Context context, String signData) {
        // Before useCA has run, authCode is null and is passed to signData as it is.
        verifyHBSign(context, signData, authCode);
    }

    @Override
    public void verifyHBSign(Context context, String data, String code) {
        signData(code, data).subscribe(new ProgressObserverOV<ResponseBody<HospitalSignResult>>() {
            @Override
            protected Context attachContext() {
                return context;
            }

            @Override
            protected void next(ResponseBody<HospitalSignResult> response) {
                post(502, response.getData() == null ? "" : response.getData().getSignValue());
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }
}
