/*
 * Retrofit declarations of the medical-record endpoints, each a POST with a JSON body that returns
 * an RxJava Observable of ResponseBody. Calls with an appCode path parameter put that value in the
 * first URL segment; MedicalRecordModel fills it from VertifyDataUtil. Two pairs of calls differ
 * only in the netinquiry versus netinquiry-jsgy path prefix, and the model's Fast methods use the
 * latter.
 */
package com.eltavel.module.onlineoutser.news;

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
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MedicalRecordApi {

    /**
     * Fixed path with no appCode; the list of templates it returns is consumed by the presenter's
     * requestDynamic.
     */
    @POST("/cloud/sysinfocloud/patientDynamicMedical/getMedicalTemplate")
    Observable<ResponseBody<ArrayList<PatGetMedTemplateResEntity>>> getMedicalTemplate(@Body MedicalRecordDynamicReqEntity mMedicalRecordDynamicReqEntity);


    /**
     * The response data is typed Object, so callers can inspect it only generically, for example
     * through toString.
     */
    @POST("/cloud/sysinfocloud/patientDynamicMedical/insertMedical")
    Observable<ResponseBody<Object>> saveMedicalRecord(@Body SaveMedicalRecordReqEntity saveMedicalRecordReqEntity);


    @POST("/cloud/sysinfocloud/patientDynamicMedical/getMedicalInfoById")
    Observable<ResponseBody<MedicalRecordDetailResEntity>> medicalRecordDetail(@Body MedicalRecordDetailReqEntity medicalRecordDetailReqEntity);

    /**
     * Served from medicalcloud rather than the sysinfocloud service used by the three calls above,
     * and takes no appCode.
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/getDrugsByAdmissionIdAndAppCode")
    Observable<ResponseBody<ArrayList<MedicalRecordDetailDrugResEntity>>> medicalRecordDetailDrug(@Body MedicalRecordDetailDrugReqEntity medicalRecordDetailDrugReqEntity);


    /**
     * Sends the record card; MedicalRecordModel uses this endpoint for every tag except zk_family,
     * which goes to YiDongIMApi instead.
     */
    @POST("/{appCode}/netinquiry/inform/treatmentCard")
    Observable<ResponseBody<Object>> sendMedicalRecord(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity medicalRecordSendReqEntity);


    /**
     * The same MedicalRecordSendReqEntity type is the request body here, for the send call, and
     * for the disease search.
     */
    @POST("/{appCode}/netinquiry/api/prescase/v1/getMedicalInfoByAdmId")
    Observable<ResponseBody<MedicalRecordValue>> getMedicalRecordValue(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity medicalRecordSendReqEntity);

    @POST("/{appCode}/netinquiry/api/prescase/v1/updateMedicalRecord")
    Observable<ResponseBody<Object>> updateMedicalRecord(
            @Path("appCode") String appCode,
            @Body MedicalRecordUpdateValue medicalRecordUpdateValue);

    /**
     * Same body type and return type as updateMedicalRecord; only the path prefix differs.
     */
    @POST("/{appCode}/netinquiry-jsgy/api/prescase/v1/updateMedicalRecord")
    Observable<ResponseBody<Object>> updateFastMedicalRecord(
            @Path("appCode") String appCode,
            @Body MedicalRecordUpdateValue medicalRecordUpdateValue);

    @POST("/{appCode}/netinquiry-jsgy/api/prescase/v1/getMedicalInfoByAdmId")
    Observable<ResponseBody<MedicalRecordValue>> getFastMedicalRecordValue(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity medicalRecordSendReqEntity);

    /**
     * Returns a List rather than an ArrayList, and the body reuses the send-entity type.
     */
    @POST("/{appCode}/netinquiry/ICD/searchDise")
    Observable<ResponseBody<List<MedicalRecordDise>>> getNczkOpspDise(
            @Path("appCode") String appCode,
            @Body MedicalRecordSendReqEntity disValue);
}
