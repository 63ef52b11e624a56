/*
 * Runs each action as a chain of server calls, where each step starts only from the previous
 * step's success callback. useCA checks the doctor's certificate status first and fetches the seal
 * only when that check returns a non-empty list. verifySign signs the text, then sends that same
 * text with the returned signValue and cert for verification, and posts the signature only after
 * that second call succeeds. Every request body starts from the same doctorId and organId map and
 * is passed through SchedulesSwitch.applySchedulers before subscribing, so a failure at any stage
 * ends the chain without an event.
 */
package com.tormeria.doctor.ca.activity.sichuan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.api.sichuan.SCCAApi;
import com.tormeria.doctor.ca.entity.SIChuanSignData;
import com.tormeria.doctor.ca.entity.SIChuanSignImage;

import java.util.HashMap;
import java.util.List;

/**
 * YAS 的四川 CA（SCCAApi）：useCA 查医生的数字证书，有证书时取印章图片发出 724（Base64）；
 * verifySign 请求签名并验签，验签通过发出 725。caStatusView 给的药品摘要随签名请求一起提交
 */
public class SiChuanCAHelperImp extends HospitalCAHelper {

    /**
     * Only the vendor key "sc" goes to the base class; each request later uses the Activity or
     * Context handed to that call for its progress observer.
     */
    public SiChuanCAHelperImp(Activity activity) {
        super("sc");
    }

    /**
     * A new BaseModel builds a fresh SCCAApi proxy on every call, so no API instance is held
     * between requests.
     */
    private SCCAApi sc() {
        return new BaseModel().createFitApi(SCCAApi.class);
    }

    /**
     * Base body for every request, with the ids read from VertifyDataUtil at call time. A new map
     * is returned each time, so verifySign and verify can add their own keys without affecting
     * each other.
     */
    private HashMap<Object, Object> map() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doctorId", VertifyDataUtil.getInstance().getDoctorId());
        map.put("organId", VertifyDataUtil.getInstance().getOrganId());
        return map;
    }

    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        sc().getUserCAStatus(map()).compose(SchedulesSwitch.applySchedulers())
                .subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
                    @Override
                    protected Context attachContext() {
                        return activity;
                    }

                    @Override
                    protected void next(ResponseBody<Object> response) {
                        // A null or non-List payload counts as no certificate, just like an empty
                        // list. Only a list with at least one element moves on to sealImage.
                        if (!(response.getData() instanceof List) || ((List<?>) response.getData()).isEmpty()) {
                            ToastUtils.showLong(activity.getString(R.string.ca_hospital_no_cert));
                            return;
                        }
                        sealImage(activity);
                    }

                    // This override adds no handling, so a failed status query posts no event.
                    @Override
                    protected void reqErr(int code, String msg) {
                    }
                });
    }

    private void sealImage(Activity activity) {
        sc().getSignImg(map()).compose(SchedulesSwitch.applySchedulers())
                .subscribe(new ProgressObserverOV<ResponseBody<SIChuanSignImage>>() {
                    @Override
                    protected Context attachContext() {
                        return activity;
                    }

                    @Override
                    protected void next(ResponseBody<SIChuanSignImage> response) {
                        // A null body or an empty sealImg posts nothing, so listeners get no 724.
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getSealImg())) {
                            post(724, response.getData().getSealImg());
                        }
                    }

                    @Override
                    protected void reqErr(int code, String msg) {
                    }
                });
    }

    @Override
    public void verifySign(Context context, String signData) {
        // The same map is read back for "data" after signing, so the verify request checks exactly
        // the text that was signed. drugList takes the inherited title as it stands at call time.
        HashMap<Object, Object> map = map();
        map.put("data", signData);
        map.put("drugList", title);
        sc().signData(map).compose(SchedulesSwitch.applySchedulers())
                .subscribe(new ProgressObserverOV<ResponseBody<SIChuanSignData>>() {
                    @Override
                    protected Context attachContext() {
                        return context;
                    }

                    @Override
                    protected void next(ResponseBody<SIChuanSignData> response) {
                        SIChuanSignData signed = response.getData();
                        if (signed != null) {
                            // The text to verify comes from the map this closure captured, not
                            // from anything the server echoed back.
                            verify(context, map.get("data"), signed);
                        }
                    }

                    @Override
                    protected void reqErr(int code, String msg) {
                    }
                });
    }

    /**
     * Second stage, which sends the original data, signValue and cert in a fresh base map. Because
     * 725 is posted only from this call's success, a signature that fails verification never
     * reaches listeners.
     */
    private void verify(Context context, Object data, SIChuanSignData signed) {
        HashMap<Object, Object> map = map();
        map.put("data", data);
        map.put("signValue", signed.getSignValue());
        map.put("cert", signed.getCert());
        sc().verifySignData(map).compose(SchedulesSwitch.applySchedulers())
                .subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
                    @Override
                    protected Context attachContext() {
                        return context;
                    }

                    @Override
                    protected void next(ResponseBody<Object> response) {
                        // The response body is not inspected; success of the call alone triggers
                        // the post, which carries the signValue from the signing step.
                        post(725, signed.getSignValue());
                    }

                    @Override
                    protected void reqErr(int code, String msg) {
                    }
                });
    }
}
