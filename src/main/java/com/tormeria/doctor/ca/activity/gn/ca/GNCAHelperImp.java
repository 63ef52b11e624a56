/*
 * Signs with a PIN that stays on the device for each doctor. useCA either finds a saved state at
 * once or runs loginWithPin and saves the accepted PIN with the certificate's sign URL through
 * GNCAModelFactory; both paths post 608. verifySign reads the saved state back and signs with the
 * saved PIN, posting 606 with the sign value. A request error wipes the store, so the next
 * verifySign goes through useCA again.
 */
package com.tormeria.doctor.ca.activity.gn.ca;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.activity.gn.model.CAGNStatusModel;
import com.tormeria.doctor.ca.entity.HospitalSignResult;

/**
 * 江阴（JGSRMYY）CA：第一次使用时校验签名口令，口令与签章保存在本机（GNCAModelFactory），
 * 发出 608（签章已就绪）；签名用保存的口令，成功发出 606，口令被拒时清除本机保存
 */
public class GNCAHelperImp extends HospitalCAHelper {

    public GNCAHelperImp() {
        super("gnca");
    }

    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        // A saved PIN skips the prompt entirely, because the factory's lookup is keyed by the
        // current doctor id.
        if (new GNCAModelFactory().getCAStatus(activity) != null) {
            post(608, "");
            return;
        }
        loginWithPin(activity, (pin, cert) -> {
            CAGNStatusModel model = new CAGNStatusModel();
            model.setPassWord(pin);
            model.setUrl(cert.getSignUrl());
            new GNCAModelFactory().saveCAStatus(model);
            post(608, "");
        });
    }

    @Override
    public void verifySign(Context context, String signData) {
        CAGNStatusModel status = new GNCAModelFactory().getCAStatus(context);
        if (status == null) {
            // A context that is not an Activity cannot show the prompt, so the call then ends with
            // no event posted.
            if (context instanceof Activity) useCA((Activity) context, null);
            return;
        }
        signData(status.getPassWord(), signData).subscribe(new ProgressObserverOV<ResponseBody<HospitalSignResult>>() {
            @Override
            protected Context attachContext() {
                return context;
            }

            @Override
            protected void next(ResponseBody<HospitalSignResult> response) {
                // Missing body data posts 606 with an empty string rather than null.
                post(606, response.getData() == null ? "" : response.getData().getSignValue());
            }

            @Override
            protected void reqErr(int code, String msg) {
                new GNCAModelFactory().clearCAData();
            }
        });
    }
}
