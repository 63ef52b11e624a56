/*
 * Turns each IJdzCAApi call into a request on JdzCAApi built by createFitApi, with every result
 * moved onto SchedulesSwitch schedulers. getUserInfo takes the organ and doctor ids from the
 * current login, and the two J2 queries take a JDZ2Param from the caller. The two signing calls
 * wrap the password and data, with the logged-in doctor and organ, in a ResSignNameEntity.
 */
package com.tormeria.doctor.ca.activity.gks_three.model;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2CertInfoData;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2Param;
import com.tormeria.doctor.ca.activity.gks_three.entity.ResSignNameEntity;
import com.tormeria.doctor.ca.activity.gks_three.entity.RespSignNameModel;
import com.tormeria.doctor.ca.activity.gks_three.i.IJdzCAApi;
import com.tormeria.doctor.ca.activity.gks_three.i.JdzCAApi;

import io.reactivex.Observable;

/**
 * JdzCAApi 的调用：医生与机构取自当前登录，签名请求带医生输入的口令
 */
public class JdzModel extends BaseModel implements IJdzCAApi {

    @Override
    public Observable<ResponseBody<RespSignNameModel>> getUserInfo() {
        // The organ id goes before the doctor id; this order must match JdzCAApi.getUserInfo.
        return createFitApi(JdzCAApi.class).getUserInfo(VertifyDataUtil.getInstance().getOrganId(), VertifyDataUtil.getInstance().getDoctorId())
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<JDZ2CertInfoData>> getJ2UserInfo(JDZ2Param param) {
        return createFitApi(JdzCAApi.class).getJ2UserInfo(param).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<String>> getJ2SignImage(JDZ2Param param) {
        return createFitApi(JdzCAApi.class).getJ2SignImage(param).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> signData(String userName, String sign) {
        // The first argument is used as the password, not as a name: body stores it as authKEY.
        return createFitApi(JdzCAApi.class).signData(body(userName, sign)).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> signj2Data(String name, String sign) {
        // Sends the same body as signData; only the endpoint differs.
        return createFitApi(JdzCAApi.class).signj2Data(body(name, sign)).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * authCode 为医生的签名口令，sign 为待签数据
     */
    private ResSignNameEntity body(String authCode, String sign) {
        ResSignNameEntity entity = new ResSignNameEntity();
        entity.setAuthKEY(authCode);
        entity.setCertData(sign);
        // The ids are read at call time, so they follow a later login change.
        entity.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        entity.setOrganId(VertifyDataUtil.getInstance().getOrganId());
        return entity;
    }
}
