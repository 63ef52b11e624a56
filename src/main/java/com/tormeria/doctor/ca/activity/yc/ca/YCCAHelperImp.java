/*
 * Chains three YCModel calls. A certificate lookup decides whether the pin dialog opens, certLogin
 * checks the entered pin, and only a successful login stores that pin for signing. The server
 * status is converted into a HospitalCertInfo so the inherited certUsable check can judge it.
 * verifySign depends on the stored password; without it, the flow restarts from useCA when the
 * context is an Activity.
 */
package com.tormeria.doctor.ca.activity.yc.ca;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.activity.mzjh.utils.DialogUtils;
import com.tormeria.doctor.ca.activity.yc.bean.SZCaEditPasswordReqBean;
import com.tormeria.doctor.ca.activity.yc.bean.VerifySignReqBean;
import com.tormeria.doctor.ca.activity.yc.model.CAStatusModel;
import com.tormeria.doctor.ca.entity.HospitalCertInfo;
import com.tormeria.doctor.ca.model.yc.YCModel;

/**
 * YC（YCRMYY）CA（YCModel）：useCA 查医生证书，有效时输入签名口令并登录证书，通过后发出 407
 * （调用方取签章）；verifySign 用该口令签名，成功发出 406
 */
public class YCCAHelperImp extends HospitalCAHelper {
    /**
     * Pin accepted by the last successful certLogin. It is null until then and reused for every
     * later signature by this instance.
     */
    private String password;

    public YCCAHelperImp() {
        super("yc");
    }

    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        String doctorId = VertifyDataUtil.getInstance().getDoctorId();
        new YCModel().getDoctorCert(doctorId).subscribe(new ProgressObserverOV<ResponseBody<CAStatusModel>>() {
            @Override
            protected Context attachContext() {
                return activity;
            }

            @Override
            protected void next(ResponseBody<CAStatusModel> response) {
                CAStatusModel status = response.getData();
                HospitalCertInfo cert = new HospitalCertInfo();
                // Only the exact string "1" maps to certStatus 1; a null body, a null status or
                // any other value such as "0" gives 0.
                cert.setCertStatus(status != null && "1".equals(status.getStatus()) ? 1 : 0);
                // certEndTime is copied unparsed, and is null when the body is missing.
                cert.setCertEndTime(status == null ? null : status.getCertEndTime());
                // The pin dialog opens only if certUsable accepts the converted info; otherwise
                // the flow stops here.
                if (certUsable(activity, cert)) {
                    DialogUtils.inputPw(activity, pw -> certLogin(activity, pw));
                }
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }

    private void certLogin(Activity activity, String pw) {
        SZCaEditPasswordReqBean bean = new SZCaEditPasswordReqBean();
        bean.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        bean.setPassword(pw);
        new YCModel().certLogin(bean).subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
            @Override
            protected Context attachContext() {
                return activity;
            }

            @Override
            protected void next(ResponseBody<Object> response) {
                // The pin is saved only after the server accepts it, so a rejected pin never
                // becomes the stored password.
                password = pw;
                // The event carries an empty string as its payload.
                post(407, "");
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }

    @Override
    public void verifySign(Context context, String signData) {
        // Without a stored password, no signing request is sent. A non-Activity context cannot
        // restart useCA, so the call just ends.
        if (password == null) {
            if (context instanceof Activity) useCA((Activity) context, null);
            return;
        }
        VerifySignReqBean bean = new VerifySignReqBean();
        bean.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        bean.setPassword(password);
        bean.setData(signData);
        new YCModel().verifySign(bean).subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
            @Override
            protected Context attachContext() {
                return context;
            }

            @Override
            protected void next(ResponseBody<Object> response) {
                // The body is untyped. A non-null result is posted through toString(), and null
                // becomes an empty string.
                post(406, response.getData() == null ? "" : response.getData().toString());
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }
}
