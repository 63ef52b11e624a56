/*
 * Declares the Retrofit endpoints for follow-up plans: plan and module statistics, plan details,
 * distribution records, sending follow-ups by group or by patient, and picking patients or groups
 * to send to. It also covers a patient's medical records and a patient search. Most paths start
 * with an appCode segment, followed by either a caller-supplied visitPath or a fixed segment such
 * as health, netinquiry or usercenter. Every request is a POST whose @Body object the configured
 * converter serializes. Each result arrives as a cold Observable of the shared ResponseBody
 * wrapper.
 */
package com.tormeria.doctor.patient_manager.api

import com.tormeria.doctor.patient_manager.entity.CaseRecordData
import com.tormeria.doctor.patient_manager.entity.CaseRecordParam
import com.tormeria.doctor.patient_manager.entity.HtPatientSearchData
import com.tormeria.doctor.patient_manager.entity.HtPatientSearchParam
import com.tormeria.doctor.patient_manager.entity.PatientByDoctorId
import com.tormeria.doctor.patient_manager.entity.PlusInfoById
import com.tormeria.doctor.patient_manager.entity.SaveFollowupPlanOrderByGroupParam
import com.tormeria.doctor.patient_manager.entity.SaveFollowupPlanOrderByPatientParam
import com.tormeria.doctor.patient_manager.entity.VisitPlanData
import com.tormeria.doctor.patient_manager.entity.VisitPlanModuleItem
import com.tormeria.doctor.patient_manager.entity.VisitPlanPaitentGroup
import com.tormeria.doctor.patient_manager.entity.VisitPlanParam
import com.tormeria.doctor.patient_manager.entity.VisitPlanPatientList
import com.tormeria.doctor.patient_manager.entity.VisitPlanRParams
import com.tormeria.doctor.patient_manager.entity.VisitPlanRecordDetail
import com.tormeria.doctor.patient_manager.entity.VisitPlanRecordList
import com.tormeria.doctor.patient_manager.entity.VisitPlanRecordParam
import com.tormeria.doctor.patient_manager.entity.VisitPlanSearchPatientParam
import com.tormeria.doctor.patient_manager.entity.VisitRecordData
import com.tormeria.doctor.patient_manager.entity.VisitRecordParam
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.List

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * List in these return types is java.util.List, because the explicit import takes precedence over
 * Kotlin's default List. VisitPlanParam serves the statistics, module and detail calls, and
 * VisitPlanSearchPatientParam serves both patient and group lookups, so changing either class
 * affects several endpoints. getVisitPlanModuleSourceDetail and getVisitPlanRecordDetail both
 * decode into VisitPlanRecordDetail. getVisitPlanSearchPatient and getfollowupPlusInfoById share
 * the getPatientByDoctorId endpoint name but differ in their second segment: one uses a fixed
 * health, the other uses visitPath.
 */
interface VisitApi {
    /**
     * 获取随访计划统计
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getFollowupPlanOrderStatistics")
    fun getVisitPlan(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: VisitPlanParam): Observable<ResponseBody<VisitPlanData>>

    /**
     * 获取患者的随访记录
     */
    @POST("/{appCode}/health/api/v1/followupPlanOrder/getPatientFollowPlanOrder")
    fun getVisitRecord(@Path("appCode") appCode: String, @Body param: VisitRecordParam): Observable<ResponseBody<VisitRecordData>>

    /**
     * 获取随访计划模块
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getFollowupPlanStatistics")
    fun getVisitPlanModuleSource(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: VisitPlanParam): Observable<ResponseBody<List<VisitPlanModuleItem>>>

    /**
     * 获取患者病历记录
     */
    @POST("/{appCode}/netinquiry/medicalRecord/getPatientMedicalRecords")
    fun getCaseRecord(@Path("appCode") appCode: String, @Body param: CaseRecordParam): Observable<ResponseBody<CaseRecordData>>

    /**
     * 获取随访计划详情
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getFollowupPlanDetail")
    fun getVisitPlanModuleSourceDetail(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String,  @Body param: VisitPlanParam):Observable<ResponseBody<VisitPlanRecordDetail>>

    /**
     * 随访任务 > 查看发送记录列表
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getDistributionRecord")
    fun getVisitPlanRecord(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: VisitPlanRParams): Observable<ResponseBody<VisitPlanRecordList>>

    /**
     * 随访任务 > 查看详情
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getFollowupPlanOrderLists")
    fun getVisitPlanRecordDetail(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: VisitPlanRecordParam): Observable<ResponseBody<VisitPlanRecordDetail>>
    /**
     * 随访任务 > 按分组发送随访
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/saveFollowupPlanOrderByGroup")
    fun saveFollowupPlanOrderByGroup(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String,  @Body param: SaveFollowupPlanOrderByGroupParam
    ): Observable<ResponseBody<Any>>

    /**
     * 随访任务 > 按患者发送随访
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/saveFollowupPlanOrderByPatient")
    fun saveFollowupPlanOrderByPatient(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: SaveFollowupPlanOrderByPatientParam
    ): Observable<ResponseBody<Any>>

    /**
     * 随访任务 > 根据医生ID获取患者列表
     */
    @POST("/{appCode}/health/api/v1/followupPlan/getPatientByDoctorId")
    fun getVisitPlanSearchPatient(@Path("appCode") appCode: String, @Body param: VisitPlanSearchPatientParam): Observable<ResponseBody<List<VisitPlanPatientList>>>

    /**
     * 随访任务 > 获取医生的患者分组列表
     */
    @POST("/{appCode}/health/api/v1/followupPlan/getDocRelationGroupList")
    fun getVisitPlanSearchPatientGroup(@Path("appCode") appCode: String, @Body param: VisitPlanSearchPatientParam): Observable<ResponseBody<List<VisitPlanPaitentGroup>>>

    /**
     * 随访任务 > 根据医生ID获取患者列表
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getPatientByDoctorId")
    fun getfollowupPlusInfoById(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: PatientByDoctorId): Observable<ResponseBody<List<PlusInfoById>>>

    /**
     * 搜索患者信息
     */
    @POST("/{appCode}/usercenter/patient/info/search")
    fun searchPatient(@Path("appCode") appCode: String, @Body param: HtPatientSearchParam): Observable<ResponseBody<HtPatientSearchData>>
}
