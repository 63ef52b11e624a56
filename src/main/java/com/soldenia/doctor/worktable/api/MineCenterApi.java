/*
 * Declares the Retrofit endpoints for the doctor's profile area: education records and school
 * lookup, doctor tags, health card image and registration, organisation details, practice and
 * department info, and service settings. Each method returns an RxJava Observable wrapping the
 * shared ResponseBody type, and the request is made only when that Observable is subscribed. Paths
 * that start with a placeholder put the caller's nodeCode or appCode as the first path segment
 * instead of the fixed cloud prefix.
 */
package com.soldenia.doctor.worktable.api;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.model.ReqDeleteEduInfo;
import com.soldenia.doctor.worktable.entity.EduSubInfoBody;
import com.soldenia.doctor.worktable.entity.EducationInfoBody;
import com.soldenia.doctor.worktable.entity.PersonPhotoData;
import com.soldenia.doctor.worktable.entity.RenCiCardRegisterParam;
import com.soldenia.doctor.worktable.entity.RenCiCardStatus;
import com.soldenia.doctor.worktable.entity.SchoolEntity;
import com.soldenia.doctor.worktable.entity.req.DeleteTagsEntity;
import com.soldenia.doctor.worktable.entity.req.DeptIdReq;
import com.soldenia.doctor.worktable.entity.req.InsertTagsEntity;
import com.soldenia.doctor.worktable.entity.req.OrganDetailsReq;
import com.soldenia.doctor.worktable.entity.req.QueryTagsEntity;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceReq;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceV2Req;
import com.soldenia.doctor.worktable.entity.res.DeptIdRes;
import com.soldenia.doctor.worktable.entity.res.OrganDetailsRes;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.entity.v2.HosChildEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MineCenterApi {
    /**
     * School lookup passes one free-form string as the requestParam query value.
     */
    @GET("/cloud/doctoruser/doctordetailinfo/getschool")
    Observable<ResponseBody<List<SchoolEntity>>> reqGetSchool(@Query("requestParam") String requestParam);

    @GET("/cloud/doctoruser/doctordetailinfo/getschool_message")
    Observable<ResponseBody<List<EduSubInfoBody>>> reqGetEducationInfo(@Query("doctorId") String doctorId );

    /**
     * Shares its path with reqUpdateEducationInfo. Only the serialized body type differs:
     * EducationInfoBody here and EduSubInfoBody there.
     */
    @POST("/cloud/doctoruser/doctordetailinfo/saveschool_message")
    Observable<ResponseBody> reqSaveEducationInfo(@Body EducationInfoBody body);

    @POST("/cloud/doctoruser/doctordetailinfo/saveschool_message")
    Observable<ResponseBody> reqUpdateEducationInfo(@Body EduSubInfoBody body);

    @POST("/cloud/doctoruser/doctordetailinfo/v2/deleteschool_relation")
    Observable<ResponseBody> reqDeleteEduInfo(@Body ReqDeleteEduInfo body);

    /**
     * The nodeCode value replaces the placeholder as an encoded path segment, so callers must
     * supply it on every tag call. A null value makes Retrofit throw when building the request.
     */
    @POST("/{nodeCode}/netinquiry/doctorTags/queryTags")
    Observable<ResponseBody<ArrayList<String>>> queryTags(@Path("nodeCode") String nodeCode, @Body QueryTagsEntity entity);

    @POST("/{nodeCode}/netinquiry/doctorTags/insertTags")
    Observable<ResponseBody> insertTags(@Path("nodeCode") String nodeCode,@Body InsertTagsEntity entity);

    @POST("/{nodeCode}/netinquiry/doctorTags/deleteTags")
    Observable<ResponseBody> deleteTags(@Path("nodeCode") String nodeCode,@Body DeleteTagsEntity entity);

    @POST("/{appCode}/cardservice/healthCard/getDocCardImg")
    Observable<ResponseBody<PersonPhotoData>> getRenCiCardStatus(@Path("appCode") String appCode,@Body RenCiCardStatus status);

    /**
     * The response data is typed as Object, so callers receive untyped data with no model class.
     */
    @POST("/{appCode}/cardservice/healthCard/registerDocCardForHis")
    Observable<ResponseBody<Object>> registerRenCiCard(@Path("appCode") String appCode,@Body RenCiCardRegisterParam entity);

    @POST("/cloud/doctorbasedata/organDetail")
    Observable<ResponseBody<OrganDetailsRes>> reqOrganDetails(@Body OrganDetailsReq organDetailsBody);

    @POST("/{nodeCode}/cbsservice/serviceDoctor/updateDoctorService")
    Observable<ResponseBody> updateDoctorService(@Path("nodeCode") String nodeCode,@Body UpdateDocServiceReq entity);

    /**
     * Takes three query parameters. Retrofit leaves out any one whose value is null instead of
     * sending it empty.
     */
    @GET("/cloud/doctorbasedata/doctorWorkInfo/getDocWorkInfoService")
    Observable<ResponseBody<List<PratisDataRes>>> reqPratisManagerList(@Query("organCode") String organCode, @Query("doctorId") String doctorId, @Query("organId") String organId);

    /**
     * Although this is a POST, both values travel in the query string and no body is declared.
     */
    @POST("/cloud/doctorbasedata/doctor/query/dictionaryByParentCode")
    Observable<ResponseBody<List<HosChildEntity>>> dictionaryByParentCode(@Query("doctorId") String doctorId, @Query("parentCode") String parentCode);

    @POST("/cloud/doctorbasedata/doctorWorkInfo/getDoctorWorkInfoList")
    Observable<ResponseBody<List<DeptIdRes>>> getAllDeptIds(@Body DeptIdReq goodBody);

    /**
     * A second service update endpoint, with the path editDocService and an UpdateDocServiceV2Req
     * body. It uses the same nodeCode prefix as updateDoctorService.
     */
    @POST("/{nodeCode}/cbsservice/serviceDoctor/editDocService")
    Observable<ResponseBody> updateDoctorServiceV2(@Path("nodeCode") String nodeCode,
                                                @Body UpdateDocServiceV2Req updateDocServiceV2Req);
}
