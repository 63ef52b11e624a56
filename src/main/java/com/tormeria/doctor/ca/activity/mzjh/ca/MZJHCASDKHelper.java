/*
 * Static helpers for the mzjh CA. They call HospitalCAApi directly and report through EventBus
 * with EventModel rather than through a helper's post. Both calls send the current doctor and
 * organ ids; the certificate query posts 901 and the signing call posts 902. The two requests are
 * independent, so the caller decides their order.
 */
package com.tormeria.doctor.ca.activity.mzjh.ca;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.api.hospital.HospitalCAApi;
import com.tormeria.doctor.ca.entity.HospitalCertInfo;
import com.tormeria.doctor.ca.entity.HospitalSignResult;
import com.tormeria.doctor.ca.entity.RecipeEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * mzjh CA：obtianCASatus 查医生证书并发出 901（msg 为证书状态，data 为签章地址）；verifySign 用医生
 * 输入的口令签处方，成功发出 902。isIdenCard 为正在做身份核验（此时签名页忽略 CA 事件）
 */
public class MZJHCASDKHelper {
    /**
     * Static, so every caller in the process shares one value, and isIdenCard only reads it.
     */
    private static boolean idenCard = false;

    public static boolean isIdenCard() {
        return idenCard;
    }

    /**
     * Builds a fresh map on every call, so verifySign can add pin and data without touching other
     * requests.
     */
    private static HashMap<String, Object> body() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("doctorId", VertifyDataUtil.getInstance().getDoctorId());
        body.put("organId", VertifyDataUtil.getInstance().getOrganId());
        return body;
    }

    /**
     * saved 为医生已保存过 CA（SDK 中已有证书）
     */
    public static void obtianCASatus(boolean saved) {
        new BaseModel().createFitApi(HospitalCAApi.class).certInfo("mzjh", body())
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new com.soldenia.common.widget.RxBaseObserver<ResponseBody<HospitalCertInfo>>() {
                    @Override
                    public void onReqNext(ResponseBody<HospitalCertInfo> response) {
                        HospitalCertInfo cert = response.getData();
                        EventModel eventModel = new EventModel();
                        eventModel.setWhat(901);
                        // A null cert posts status 0 and an empty data string, so subscribers
                        // never get a null msg or data. For example, status 2 with no sign URL
                        // posts msg "2" and data "".
                        eventModel.setMsg(String.valueOf(cert == null ? 0 : cert.getCertStatus()));
                        eventModel.setData(cert == null || cert.getSignUrl() == null ? "" : cert.getSignUrl());
                        EventBus.getDefault().post(eventModel);
                    }
                });
    }

    public static void verifySign(String psw, Activity activity, RecipeEntity recipe) {
        HashMap<String, Object> body = body();
        body.put("pin", psw);
        // Gson serializes the whole recipe as the signed content, so its field names become part
        // of what is sent.
        body.put("data", new Gson().toJson(recipe));
        new BaseModel().createFitApi(HospitalCAApi.class).signData("mzjh", body)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new ProgressObserverOV<ResponseBody<HospitalSignResult>>() {
                    @Override
                    protected Context attachContext() {
                        return activity;
                    }

                    @Override
                    protected void next(ResponseBody<HospitalSignResult> response) {
                        EventModel eventModel = new EventModel();
                        eventModel.setWhat(902);
                        // Missing response data posts an empty sign value rather than null.
                        eventModel.setMsg(response.getData() == null ? "" : response.getData().getSignValue());
                        EventBus.getDefault().post(eventModel);
                    }

                    @Override
                    protected void reqErr(int code, String msg) {
                    }
                });
    }
}
