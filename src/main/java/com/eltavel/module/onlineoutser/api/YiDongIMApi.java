/*
 * Retrofit declarations whose absolute paths carry the app code as a path segment, so the base URL
 * supplies only the host. The card send answers in ResponseBody while the two lists answer in
 * BaseResponse, so their callers read the code from different wrapper types.
 */
package com.eltavel.module.onlineoutser.api;

import com.eltavel.module.onlineoutser.data.BaseResponse;
import com.eltavel.module.onlineoutser.data.GetFastIMRecord;
import com.eltavel.module.onlineoutser.data.IMMsgBean;
import com.eltavel.module.onlineoutser.data.ListBean;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity;
import com.soldenia.common.base.ResponseBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The family-doctor (YiDong) consultation calls: the doctor's consultations, the chat's history
 * and the medical-record card sent into its chat.
 */
public interface YiDongIMApi {

    /**
     * Posts the medical-record card entity under the app code; the answer's payload is typed as
     * plain Object.
     */
    @POST("/{appCode}/familydoctor/inform/treatmentCard")
    Observable<ResponseBody<Object>> sendMedicalRecordCard(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity medicalRecordSendReqEntity);

    @POST("/{appCode}/familydoctor/admission/getmsgNew")
    Observable<BaseResponse<List<IMMsgBean>>> getIMMsg(
            @Path("appCode") String appCode,
            @Body GetFastIMRecord getFastIMRecord);

    /** The doctor's (doctorId) family-doctor consultations, newest first. */
    @POST("/{appCode}/familydoctor/admission/getDoctorImList")
    Observable<BaseResponse<List<ListBean>>> getFamilyIMList(
            @Path("appCode") String appCode,
            @Body Map<String, String> body);
}
