/*
 * Declares the Retrofit endpoints the patient-manager code uses for a doctor's patient groups,
 * doctor–patient relations, incoming patient reports, ID-card checks, diagnosis search, patient
 * details and chat sessions. Retrofit builds the implementation from the annotations. @Query
 * values are appended to the URL, @Path values replace the braced segments, and @Body objects are
 * serialized by the configured converter. Each call yields an Observable of the shared
 * ResponseBody wrapper. Write-style calls type their payload as Any, so they bind no particular
 * result shape.
 */
package com.tormeria.doctor.patient_manager.api

import com.tormeria.doctor.patient_manager.entity.DeletePatInfoReq
import com.tormeria.doctor.patient_manager.entity.HtPatientInfoData
import com.tormeria.doctor.patient_manager.entity.NDEPatientDetailEntity
import com.tormeria.doctor.patient_manager.entity.NdePatientDetailParam
import com.tormeria.doctor.patient_manager.entity.PatientInfoParam
import com.tormeria.doctor.patient_manager.entity.PatientLabelParam
import com.tormeria.doctor.patient_manager.entity.req.AddPatientReq
import com.tormeria.doctor.patient_manager.entity.req.CloudDrugReq
import com.tormeria.doctor.patient_manager.entity.req.DocRelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.req.DoctorArdeeReporeReqVo
import com.tormeria.doctor.patient_manager.entity.req.EditRelationGroupReq
import com.tormeria.doctor.patient_manager.entity.req.PParam
import com.tormeria.doctor.patient_manager.entity.req.PatientChatParam
import com.tormeria.doctor.patient_manager.entity.req.PatientParam
import com.tormeria.doctor.patient_manager.entity.req.RelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.req.SortRelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo
import com.tormeria.doctor.patient_manager.entity.res.IDCardRes
import com.tormeria.doctor.patient_manager.entity.res.IdCardInfoEntity
import com.tormeria.doctor.patient_manager.entity.res.PatientCardNO
import com.tormeria.doctor.patient_manager.entity.res.PatientGroupMyRes
import com.tormeria.doctor.patient_manager.entity.res.PatientReportsRes
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes
import com.tormeria.doctor.patient_manager.entity.res.SearchPatientRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.entity.model.DeleteDocRelationGroupNew
import com.soldenia.common.byh.entity.model.IdCardInfo

import io.reactivex.Observable


import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for doctor–patient relations, patient groups, patient reports and ID-card
 * checks. Every method returns a cold Observable, so no request is sent until it is subscribed to,
 * and each new subscription sends the request again. ResponseBody is the wrapper type from
 * com.soldenia.common.base, not OkHttp's raw body, so results arrive already converted. List here
 * is Kotlin's read-only List, the type the Model hands on.
 */
interface Api {

    /**
     * Creates a group. The response decodes into DocRelationGroupRespVo, the same type used for
     * each entry that getDocRelationGroupList returns.
     */
    @POST("/cloud/doctorbasedata/relation_group/add_doc_relation_group_new")
    fun addDocRelationGroupNew(@Body req: DocRelationGroupReqVo): Observable<ResponseBody<DocRelationGroupRespVo>>

    @POST("/cloud/doctorbasedata/doc_patient_relation/savePatientDoctorRelation")
    fun savePatientDoctorRelation(@Body req: AddPatientReq):Observable<ResponseBody<Any>>

    /**
     * Both values go into the query string in parameter order, as ?doctorId=…&appCode=…. Both are
     * non-null String, so a null cannot reach Retrofit from Kotlin callers.
     */
    @GET("/cloud/doctorbasedata/relation_group/get_doc_relation_group_list_new")
    fun getDocRelationGroupList(@Query("doctorId") doctorId:String, @Query("appCode") appCode:String):Observable<ResponseBody<List<DocRelationGroupRespVo>>>

    /**
     * The body type comes from the shared common module rather than this module's entity package,
     * so changes to it affect every user of that class.
     */
    @POST("/cloud/doctorbasedata/relation_group/v2/delete_doc_relation_group_new")
    fun deleteDocRelationGroupNew(@Body de: DeleteDocRelationGroupNew): Observable<ResponseBody<Any>>

    @POST("/cloud/doctorbasedata/doc_patient_relation/deleteDoctorPatientRelation")
    fun deleteDoctorPatientRelation(@Body reqBody: DeletePatInfoReq):Observable<ResponseBody<Any>>

    @POST("/cloud/doctorbasedata/relation_group/sort_relation_group")
    fun sortRelationGroup(@Body req: SortRelationGroupReqVo):Observable<ResponseBody<Any>>

    @POST("/cloud/doctorbasedata/relation_group/update_relation_group_name_new")
    fun updateRelationGroupName(@Body req: EditRelationGroupReq):Observable<ResponseBody<Any>>

    /**
     * Returns the reports patients have sent to this doctor. Each one is then resolved through
     * agreeReport or refusedReport below.
     */
    @GET("/cloud/doctorbasedata/doc_patient_report_log/select_patient_report_log")
    fun selectPatientReport(@Query("doctorId") doctorId:String, @Query("appCode") appCode:String):Observable<ResponseBody<List<PatientReportsRes>>>

    /**
     * agreeReport and refusedReport send the same DoctorArdeeReporeReqVo body and differ only in
     * path, so the endpoint chosen alone decides the outcome.
     */
    @POST("/cloud/doctorbasedata/doc_patient_report_log/doctor_agree_report")
    fun agreeReport(@Body req: DoctorArdeeReporeReqVo):Observable<ResponseBody<Any>>

    @POST("/cloud/doctorbasedata/doc_patient_report_log/doctor_refused_Report")
    fun refusedReport(@Body req: DoctorArdeeReporeReqVo):Observable<ResponseBody<Any>>

    /**
     * This is a GET, so the name and ID number travel in the query string and become part of the
     * request URL.
     */
    @GET("/cloud/doctoruser/checkInfo/idCard/verify")
    fun verifyIdCardInfo(@Query("name") name:String, @Query("idcard") idcard:String):Observable<ResponseBody<IDCardRes>>

    /**
     * Unlike verifyIdCardInfo, this sends the ID data as a JSON body and returns the parsed card
     * fields as IdCardInfoEntity.
     */
    @POST("/cloud/sysinfocloud/ocrIdCard/v2/getIdCardInfo")
    fun getIdCardInfo(@Body idcard: IdCardInfo):Observable<ResponseBody<IdCardInfoEntity>>

    /**
     * appCode is declared first here, so the query order is reversed relative to
     * getDocRelationGroupList. A server that reads parameters by name is unaffected.
     */
    @GET("/cloud/doctorbasedata/doc_patient_relation/myGroupPatientInfo")
    fun myGroupPatientInfo(@Query("appCode") appCode:String, @Query("doctorId") doctorId:String): Observable<ResponseBody<List<PatientGroupMyRes>>>

    /**
     * doctorId is a Long here while the other calls take a String. Retrofit converts it with
     * toString, so 42L is sent as doctorId=42. The payload is the untreated-report count as an
     * Int.
     */
    @GET("/cloud/doctorbasedata/doc_patient_report_log/get_untreated_log_count_by_doctorId")
    fun getUntreatedCount(@Query("doctorId") doctorId:Long, @Query("appCode") appCode:String): Observable<ResponseBody<Int>>

    @POST("/cloud/doctorbasedata/doc_patient_relation/updateRelationGroup")
    fun updateRelationGroup(@Body req: RelationGroupReqVo):Observable<ResponseBody<Any>>

    @GET("/cloud/doctorbasedata/doc_patient_relation/getMyPatientByName")
    fun searchPatient(@Query("name") name:String ,@Query("doctoeId") doctor:String): Observable<ResponseBody<List<SearchPatientRes>>>

    @GET("/cloud/doctorbasedata/doc_patient_relation/getPatientInfoByPatientId")
    fun getPatientInfoByPatientId(@Query("doctorId") doctorId:String, @Query("patientId") patientId:String): Observable<ResponseBody<DocPatientRelationRepVo>>

    @POST("/cloud/medicalcloud/api/icd/v1/search/name")
    fun searchDiagnoResultList(@Body req: CloudDrugReq):Observable<ResponseBody<SearchDiagnoRes>>

    @POST("/{appCode}/netinquiry/order/getCardNo")
    fun getPatientCardNo(@Path("appCode") appCode: String, @Body  patientId: PParam):Observable<ResponseBody<PatientCardNO>>

    @POST("/cloud/doctorbasedata/doc_patient_relation/deleteDoctorPatientRelation")
    fun getPDPatientData(@Body  reqBody: PatientParam) :Observable<ResponseBody<Any>>

    @POST("/cloud/doctorbasedata/patient/info/getPatientDetail")
    fun getHtPatientInfo(@Body  param: PatientInfoParam) :Observable<ResponseBody<HtPatientInfoData>>

    /**
     * appCode selects the first path segment, while health is fixed, so the same body goes to a
     * per-app service.
     */
    @POST("/{appCode}/health/api/v1/threshold/getDoctorInfoOfPatient")
    fun getNDEPatientDetail(@Path("appCode") appCode: String, @Body reqBody: NdePatientDetailParam):Observable<ResponseBody<NDEPatientDetailEntity>>

    /**
     * There is no leading slash, so Retrofit resolves this path against the base URL's own path
     * instead of the host root, unlike the slash-prefixed endpoints.
     */
    @POST("cloud/doctorbasedata/doc_patient_relation/updatePatientLabel")
    fun saveHtLabel(@Body  req: PatientLabelParam) :Observable<ResponseBody<Any>>

    /**
     * Both appCode and visitPath are substituted as encoded path segments, and the payload is a
     * single String.
     */
    @POST("{appCode}/{visitPath}/api/v1/imMessage/createSession")
    fun createPatientChat(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body chatParam: PatientChatParam) :Observable<ResponseBody<String>>

}
