/*
 * Sends two hospital CA requests and passes what they return to a CallBack. Each public method
 * builds a HashMap body, gets the call from a HospitalCAApi made by createFitApi, and hands it to
 * request. request applies the shared scheduler switch and subscribes. The what argument reaches
 * CallBack.next unchanged, so one callback can serve several requests and still tell their replies
 * apart.
 */
package com.tormeria.doctor.ca.model.mzjh;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.tormeria.doctor.ca.api.hospital.HospitalCAApi;
import com.tormeria.doctor.ca.entity.mzjh.AppAuthorizeEntity;
import com.tormeria.doctor.ca.entity.mzjh.PatientInfoCardEntity;
import com.tormeria.doctor.ca.interfacej.CallBack;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 就诊详情（诊断编码）与签名授权码的请求；成功时以调用时传入的 what 回调 CallBack，失败不回调
 */
public class MZJHModel extends BaseModel {

    public void findByIdDetails(int what, PatientInfoCardEntity entity, CallBack callBack) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("admissionId", entity.getAdmissionId());
        body.put("doctorId", entity.getDoctorId());
        request(createFitApi(HospitalCAApi.class).findByIdDetails(body), what, callBack);
    }

    public void getAuthorizeCode(int what, AppAuthorizeEntity entity, CallBack callBack) {
        HashMap<String, Object> body = new HashMap<>();
        // Both ids are read from the VertifyDataUtil singleton at the moment of the call.
        body.put("doctorId", VertifyDataUtil.getInstance().getDoctorId());
        body.put("organId", VertifyDataUtil.getInstance().getOrganId());
        request(createFitApi(HospitalCAApi.class).getAuthorizeCode(body), what, callBack);
    }

    private void request(Observable<ResponseBody<Object>> call, int what, CallBack callBack) {
        call.compose(SchedulesSwitch.applySchedulers()).subscribe(new RxBaseObserver<ResponseBody<Object>>() {
            @Override
            public void onReqNext(ResponseBody<Object> response) {
                // Only the response's data is passed on, and its other fields are dropped here.
                callBack.next(what, response.getData());
            }
        });
    }
}
