/*
 * Wraps each MedicalRecordApi call in a Retrofit proxy obtained from BaseModel.createFitApi and
 * composes SchedulesSwitch.applySchedulers onto the result, so the presenter receives
 * ready-to-subscribe Observables. Methods whose endpoint has an appCode path read it from the
 * VertifyDataUtil singleton at call time instead of taking it as a parameter. sendMedicalRecord is
 * the only method with a branch: it picks between YiDongIMApi and MedicalRecordApi by a
 * caller-supplied tag. Nothing is requested until the presenter subscribes.
 */
package com.eltavel.module.onlineoutser.news;

import com.eltavel.module.onlineoutser.api.YiDongIMApi;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDetailDrugReqEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDetailDrugResEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDetailReqEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDetailResEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDise;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDynamicReqEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordUpdateValue;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordValue;
import com.eltavel.module.onlineoutser.news.entity.SaveMedicalRecordReqEntity;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordModel extends BaseModel {

    /**
     * Takes no appCode because the template endpoint path is fixed.
     */
    public Observable<ResponseBody<ArrayList<PatGetMedTemplateResEntity>>> requestDynamic(MedicalRecordDynamicReqEntity mMedicalRecordDynamicReqEntity) {
        return createFitApi(MedicalRecordApi.class).getMedicalTemplate(mMedicalRecordDynamicReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The presenter uses this both as the first step of its save-then-send chain and on its own in
     * speedBuySaveMedicalRecord.
     */
    public Observable<ResponseBody<Object>> saveMedicalRecord(SaveMedicalRecordReqEntity saveMedicalRecordReqEntity) {
        return createFitApi(MedicalRecordApi.class).saveMedicalRecord(saveMedicalRecordReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<MedicalRecordDetailResEntity>> medicalRecordDetail(MedicalRecordDetailReqEntity medicalRecordDetailReqEntity) {
        return createFitApi(MedicalRecordApi.class).medicalRecordDetail(medicalRecordDetailReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<ArrayList<MedicalRecordDetailDrugResEntity>>> medicalRecordDetailDrug(MedicalRecordDetailDrugReqEntity medicalRecordDetailDrugReqEntity) {
        return createFitApi(MedicalRecordApi.class).medicalRecordDetailDrug(medicalRecordDetailDrugReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The str argument selects the target; any value other than exactly zk_family, including null,
     * routes to MedicalRecordApi.
     */
    public Observable<ResponseBody<Object>> sendMedicalRecord(MedicalRecordSendReqEntity medicalRecordSendReqEntity, String str) {
        // Calling equals on the literal keeps a null str from throwing.
        if ("zk_family".equals(str)) {
            // Both branches pass the same appCode and request entity; only the interface, and so
            // the endpoint, differs.
            return createFitApi(YiDongIMApi.class).sendMedicalRecordCard(VertifyDataUtil.getInstance().getAppCode(), medicalRecordSendReqEntity)
                    .compose(SchedulesSwitch.applySchedulers());
        }
        return createFitApi(MedicalRecordApi.class).sendMedicalRecord(VertifyDataUtil.getInstance().getAppCode(), medicalRecordSendReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The app code is read again on every call, so a change held by VertifyDataUtil applies from
     * the next request onward.
     */
    public Observable<ResponseBody<MedicalRecordValue>> getMedicalRecordValue(MedicalRecordSendReqEntity medicalRecordSendReqEntity) {
        return createFitApi(MedicalRecordApi.class).getMedicalRecordValue(VertifyDataUtil.getInstance().getAppCode(), medicalRecordSendReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<Object>> updateMedicalRecord(MedicalRecordUpdateValue medicalRecordUpdateValue) {
        return createFitApi(MedicalRecordApi.class).updateMedicalRecord(VertifyDataUtil.getInstance().getAppCode(), medicalRecordUpdateValue)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Counterpart of updateMedicalRecord that targets the netinquiry-jsgy endpoint with the same
     * body.
     */
    public Observable<ResponseBody<Object>> updateFastMedicalRecord(MedicalRecordUpdateValue medicalRecordUpdateValue) {
        return createFitApi(MedicalRecordApi.class).updateFastMedicalRecord(VertifyDataUtil.getInstance().getAppCode(), medicalRecordUpdateValue)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Counterpart of getMedicalRecordValue that targets the netinquiry-jsgy endpoint.
     */
    public Observable<ResponseBody<MedicalRecordValue>> getFastMedicalRecordValue(MedicalRecordSendReqEntity medicalRecordSendReqEntity) {
        return createFitApi(MedicalRecordApi.class).getFastMedicalRecordValue(VertifyDataUtil.getInstance().getAppCode(), medicalRecordSendReqEntity)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Disease search; disValue is passed through unchanged as the request body.
     */
    public Observable<ResponseBody<List<MedicalRecordDise>>> getNczkOpspDise(MedicalRecordSendReqEntity disValue) {
        return createFitApi(MedicalRecordApi.class).getNczkOpspDise(VertifyDataUtil.getInstance().getAppCode(), disValue)
                .compose(SchedulesSwitch.applySchedulers());
    }
}
