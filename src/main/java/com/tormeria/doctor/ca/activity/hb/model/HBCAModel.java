/*
 * Fetches the current doctor's certificate for PIN-signing CA. It sends the doctor and organ ids
 * from VertifyDataUtil, and SchedulesSwitch applies the schedulers to the response.
 */
package com.tormeria.doctor.ca.activity.hb.model;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.doctor.ca.activity.hb.resp.HbcaCertModel;
import com.tormeria.doctor.ca.api.hospital.HospitalCAApi;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 口令签名 CA（JDYY、BD、FCSRMYY）的证书查询：当前医生的签章图片地址
 */
public class HBCAModel extends BaseModel {

    public Observable<ResponseBody<HbcaCertModel>> getCaCert() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("doctorId", VertifyDataUtil.getInstance().getDoctorId());
        body.put("organId", VertifyDataUtil.getInstance().getOrganId());
        // The body is built when getCaCert is called, so it carries the ids of that moment.
        return createFitApi(HospitalCAApi.class).getHbCaCert(body)
                .compose(SchedulesSwitch.applySchedulers());
    }
}
