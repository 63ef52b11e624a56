package com.eltavel.module.onlineoutser.api;

import com.eltavel.module.onlineoutser.data.EleRecipeDetailsResEntity;
import com.eltavel.module.onlineoutser.data.HospitalList;
import com.eltavel.module.onlineoutser.data.JdeDept;
import com.eltavel.module.onlineoutser.data.JdeDoctorData;
import com.eltavel.module.onlineoutser.data.JdeDoctorParam;
import com.eltavel.module.onlineoutser.data.JdeHospitalRecordParam;
import com.eltavel.module.onlineoutser.data.JdeOutData;
import com.eltavel.module.onlineoutser.data.JdeOutParam;
import com.eltavel.module.onlineoutser.data.JdePatientData;
import com.eltavel.module.onlineoutser.data.JdePatientHospitalData;
import com.eltavel.module.onlineoutser.data.req.NetinDetailBody;
import com.eltavel.module.onlineoutser.data.req.NetinQuiryReqBody;
import com.eltavel.module.onlineoutser.data.res.AdvisoryDetailResEntity;
import com.eltavel.module.onlineoutser.data.res.FuzzyQueryOrgansEntity;
import com.eltavel.module.onlineoutser.data.res.NetinQuiryListResEntity;
import com.soldenia.common.base.ResponseBody;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 医生操作
 */
public interface DocOptApi {


    //医生待诊列表
    @POST("/wisdom/api/v1/waiting/list/doctorsInCharge")
    Observable<ResponseBody<JdeDoctorData>> getJdeDoctorList(@Body JdeDoctorParam doctorParam);
    //医生主管患者列表
    @POST("/wisdom/api/v1/waiting/list/supervisorPatientList")
    Observable<ResponseBody<List<JdePatientData>>> getJdePatientList(@Body JdeDoctorParam doctorParam);
    //获取门诊就诊记录列表
    @POST("/wisdom/api/v1/outpatient/getOutpatientPaymentOrder")
    Observable<ResponseBody<List<JdeOutData>>> getOutPatientRecordList(@Body JdeOutParam jdeOutParam);
    //获取住院就诊记录列表
    @POST("/wisdom/api/v1/inHospital/getInpAdmissionList")
    Observable<ResponseBody<List<JdePatientHospitalData>>> getHospitalRecordList(@Body JdeHospitalRecordParam recordParam);
    //获取部门list
    @GET("/wisdom/api/v1/dept/getHisDeptList")
    Observable<ResponseBody<List<JdeDept>>> getJdeDept(@Query("hosp_code")String hosp_code,@Query("organId")String organId);
    /**
     * 医护端获取咨询详情
     */
    @POST("/{appCode}/netinquiry/admission/queryDocAdvisoryDetail")
    Observable<ResponseBody<AdvisoryDetailResEntity>> queryDocAdvisoryDetail(@Path("appCode") String appCode, @Body NetinDetailBody netinDetailReq);
    /**
     * 根据条件查询医院
     */
    @POST("/cloud/doctorbasedata/organization/fuzzyQueryOrgans")
    Observable<ResponseBody<List<FuzzyQueryOrgansEntity>>> fuzzyQueryOrgans(@Body HospitalList hospitalList);

    /**
     * 获取处方详情
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/presDetail")
    Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetails(@Body HashMap<String, String> params);

    /**
     * 获取处方详情
     */
    @POST("/prescription/{appCode}/api/prescription/v1/presDetail")
    Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetailsNDE(@Body HashMap<String, String> params, @Path("appCode") String appCode);
    /**
     * 医生网络问诊列表
     */
    @POST("/{appCode}/netinquiry/order/doctorNetinquiryList")
    Observable<ResponseBody<NetinQuiryListResEntity>> doctorNetinquiryList(@Path("appCode") String appCode, @Body NetinQuiryReqBody netinQuiryReqBody);
}
