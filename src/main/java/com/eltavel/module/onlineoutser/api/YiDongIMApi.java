package com.eltavel.module.onlineoutser.api;

import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity;
import com.soldenia.common.base.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The family-doctor (YiDong) consultation calls: the medical-record card sent into its chat.
 */
public interface YiDongIMApi {

    @POST("/{appCode}/familydoctor/inform/treatmentCard")
    Observable<ResponseBody<Object>> sendMedicalRecordCard(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity medicalRecordSendReqEntity);
}
