/*
 * Declares Retrofit endpoints for ICD and Chinese medicine diagnosis searches, prescription lookup
 * by admission, and doctor and article search. It also covers pushing doctor cards, articles and
 * service or doctor recommendations to a patient from the consultation list. Every path starts
 * with "/", so each resolves from the host root and ignores any base path. Cloud endpoints live
 * under /cloud/..., while app-scoped ones take appCode as their first path segment. Every call
 * returns an RxJava Observable of BaseResponse, whose data type varies per endpoint.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.req.CloudDrugReq
import com.eltavel.module.onlineoutser.data.req.RecommendArticleSearch
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorReq
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorsData
import com.eltavel.module.onlineoutser.data.req.RecommendServiceData
import com.eltavel.module.onlineoutser.data.req.RecommendServiceReq
import com.eltavel.module.onlineoutser.data.res.ArticleListItem
import com.eltavel.module.onlineoutser.data.res.ArticleTypeItem
import com.eltavel.module.onlineoutser.data.res.PatientDoctorSearch
import com.eltavel.module.onlineoutser.data.res.PatientRecommendDoctorParam
import com.eltavel.module.onlineoutser.data.res.PatientSearchDoctor
import com.eltavel.module.onlineoutser.data.res.PushArticleParam
import com.eltavel.module.onlineoutser.data.res.PushPatientDoctorCardParam
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.news.entity.PrestionDad

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The appCode-scoped calls need the caller to pass the app code each time, because the absolute
 * paths cannot pick it up from a base URL. For example, appCode "abc" turns
 * "/{appCode}/health/api/v1/imMessage/pushDoctor" into "/abc/health/api/v1/imMessage/pushDoctor".
 */
interface CloudDrugService {

    /**
     * Searches diagnoses by name with a CloudDrugReq, returning the results wrapped in
     * SearchDiagnoRes.
     */
    @POST("/cloud/medicalcloud/api/icd/v1/search/name")
    fun searchDiagnoResultList(@Body req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>>


    /**
     * Uses the same request and response types as the name search above, but searches by Chinese
     * medicine name.
     */
    @POST("/cloud/medicalcloud/api/icd/v1/search/chineseMedicalName")
    fun searchZkZyTcmName(@Body req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>>

    /**
     * An app-scoped Chinese medicine name search under the netinquiry ICD path, sharing its
     * request and result types with the cloud searches.
     */
    @POST("/{appCode}/netinquiry/ICD/searchTcmName")
    fun searchTcmName(@Path("appCode") appCode:String, @Body req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>>

    /**
     * Same shape as searchTcmName, but posts to the searchTcmSynName path.
     */
    @POST("/{appCode}/netinquiry/ICD/searchTcmSynName")
    fun searchTcmSynName(@Path("appCode") appCode:String, @Body req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>>



    /**
     * Queries prescription information by admission, posting a MedicalRecordSendReqEntity and
     * returning PrestionDad.
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/getPrescInfoByAdmId")
    fun getIsPrescript(@Body entity: MedicalRecordSendReqEntity): Observable<BaseResponse<PrestionDad>>

    /**
     * 患者端医生查询
     */
    @POST("/cloud/doctoruser/doctordetailinfo/searchByKeyWords")
    fun searchPatientDoctor(@Body search: PatientSearchDoctor): Observable<BaseResponse<PatientDoctorSearch>>

    /**
     * 查询历史就诊医生列表
     */
    @POST("/{appCode}/health/api/v1/history/getDoctorList")
    fun getHistoryDoctorRecommendList(@Path("appCode") appCode:String,@Body param: PatientRecommendDoctorParam): Observable<BaseResponse<PatientDoctorSearch>>
    /**
     * 问诊列表更多医生
     */
    @POST("/{appCode}/health/api/v1/imMessage/pushDoctor")
    fun pushPatientDoctorCard(@Path("appCode") appCode:String,@Body param: PushPatientDoctorCardParam): Observable<BaseResponse<Any>>

    /**
     * 获取患者端文章列表
     */
    @POST("/cloud/article/api/v1/article/get/conditions/all/ap")
    fun getPatientArticleList(@Body req: RecommendArticleSearch): Observable<BaseResponse<MutableList<ArticleListItem>>>

    /**
     * 获取患者端文章类型列表
     */
    @Headers("Accept: application/json")
    @GET("/cloud/article/label/getalllabel")
    fun getPatientArticleType(): Observable<BaseResponse<MutableList<ArticleTypeItem>>>
    /**
     * 问诊列表更多文章
     */
    @POST("/{appCode}/health/api/v1/imMessage/pushArticle")
    fun pushPatientArticle(@Path("appCode") appCode:String,@Body req: PushArticleParam): Observable<BaseResponse<Any>>

    /**
     * 问诊列表 - 更多 - 预约接口
     */
    @POST("/{appCode}/netinquiry/doctor/recommService")
    fun recommendService(@Path("appCode") appCode:String,@Body req: RecommendServiceData): Observable<BaseResponse<Any>>

    /**
     * 问诊列表 - 更多 - 推荐其他服务
     */
    @POST("/{appCode}/netinquiry/doctor/findServiceStatus")
    fun recommendOtherServiceList(@Path("appCode") appCode:String,@Body req: RecommendServiceReq): Observable<BaseResponse<List<RecommendServiceData>>>

    /**
     * 问诊列表 - 更多 - 搜索推荐医生列表
     */
    @POST("/{appCode}/netinquiry/doctor/serachDoctor")
    fun recommendSearchDoctorList(@Path("appCode") appCode:String,@Body req: RecommendDoctorReq): Observable<BaseResponse<List<RecommendDoctorsData>>>

    /**
     * 问诊列表 - 更多 - 查询挂号费用
     */
    @POST("/{appCode}/netinquiry/doctor/getAppointMent")
    fun recommendSearchGuaHaoSize(@Path("appCode") appCode:String,@Body req: RecommendServiceReq): Observable<BaseResponse<RecommendServiceData>>

    /**
     * 问诊列表 - 更多 - 推荐医生给患者
     */
    @POST("/{appCode}/netinquiry/doctor/recommDoctor")
    fun recommendDoctor(@Path("appCode") appCode:String,@Body req: RecommendDoctorsData): Observable<BaseResponse<Any>>

}
