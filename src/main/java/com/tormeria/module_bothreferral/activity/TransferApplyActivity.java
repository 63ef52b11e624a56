/*
 * Loads one referral application by applyId() and fills four text views from the answer's map:
 * patient, receiving side, time and status. The detail subclass overrides applyId() to take the id
 * from its intent instead. startSelf opens the screen with no extras, so that path relies on
 * VariablePool.applyId being set beforehand.
 */
package com.tormeria.module_bothreferral.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.module_bothreferral.R;
import com.tormeria.module_bothreferral.VariablePool;
import com.tormeria.module_bothreferral.api.ReferralApi;

import java.util.Map;

/**
 * The application just submitted (VariablePool.applyId), as the platform holds it.
 */
public class TransferApplyActivity extends BaseActivity {

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, TransferApplyActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.bothreferral_transfer_apply_activity;
    }

    @Override
    protected void goStart() {
        vToolTitleTextView.setText(R.string.bothreferral_zhuanzhenshenqindan);
        // Retrofit leaves a null query value out of the request, so an unset applyId sends no id
        // at all.
        new BaseModel().createFitApi(ReferralApi.class).applyDetail(applyId())
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<Map<String, Object>>>() {
                    @Override
                    public void onNext(ResponseBody<Map<String, Object>> body) {
                        // A failure only toasts the message, and the four views keep their layout
                        // text.
                        if (body.getCode() != 200 || body.getData() == null) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        // Values are read by key with no type check, so a missing key shows as the
                        // word null through concatenation or String.valueOf.
                        Map<String, Object> order = body.getData();
                        ((TextView) findViewById(R.id.applyPatient)).setText(order.get("patientName") + " " + order.get("patientIdCard"));
                        ((TextView) findViewById(R.id.applyReceive)).setText(order.get("receiveHospitalName") + " "
                                + order.get("receiveDepartmentName") + " " + order.get("receiveDoctorName"));
                        ((TextView) findViewById(R.id.applyTime)).setText(String.valueOf(order.get("referralTime")));
                        ((TextView) findViewById(R.id.applyStatus)).setText(String.valueOf(order.get("statusName")));
                    }
                });
    }

    /** The application shown: the one just submitted. */
    protected String applyId() {
        return VariablePool.applyId;
    }
}
