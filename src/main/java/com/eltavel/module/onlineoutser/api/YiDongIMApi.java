package com.eltavel.module.onlineoutser.api;

import com.eltavel.module.onlineoutser.data.BaseResponse;
import com.eltavel.module.onlineoutser.data.GetFastIMRecord;
import com.eltavel.module.onlineoutser.data.IMMsgBean;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity;
import com.soldenia.common.base.ResponseBody;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The family-doctor (YiDong) consultation calls: the chat's history and the medical-record card
 * sent into its chat.
 */
public interface YiDongIMApi {

    @POST("/{appCode}/familydoctor/inform/treatmentCard")
    Observable<ResponseBody<Object>> sendMedicalRecordCard(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity medicalRecordSendReqEntity);

    @POST("/{appCode}/familydoctor/admission/getmsgNew")
    Observable<BaseResponse<List<IMMsgBean>>> getIMMsg(
            @Path("appCode") String appCode,
            @Body GetFastIMRecord getFastIMRecord);
}
