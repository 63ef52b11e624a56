/*
 * Declares Retrofit endpoints for service packages and their orders, follow-up plans, medical
 * records and health article reading, each returning an RxJava Observable of a ResponseBody
 * wrapper. Most URLs begin with a code segment supplied by the caller. The follow-up order and
 * statistics calls add a visitPath segment, so one method can reach differently prefixed services,
 * while the two article calls use a fixed cloud path. The order list, review-pass and refund calls
 * send a raw Gson JsonObject built by the caller; the other bodies are typed request objects.
 */
package com.soldenia.doctor.worktable.api

import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.entity.model.HealthArticleReading
import com.soldenia.doctor.worktable.entity.req.FollowUpPlanOrderReqEntity
import com.soldenia.doctor.worktable.entity.req.GetMedicalRecordListDetailsReqEntity
import com.soldenia.doctor.worktable.entity.req.GetMedicalRecordListReqEntity
import com.soldenia.doctor.worktable.entity.req.HtVisitListParam
import com.soldenia.doctor.worktable.entity.req.SerPkgEntity
import com.soldenia.doctor.worktable.entity.res.FollowUpPlanListDetailsResEntity
import com.soldenia.doctor.worktable.entity.res.FollowUpPlanListResEntity
import com.soldenia.doctor.worktable.entity.res.FollowupPlanContentVoListBean
import com.soldenia.doctor.worktable.entity.res.GetMedicalRecordListDetailsResEntity
import com.soldenia.doctor.worktable.entity.res.GetMedicalRecordListResEntity
import com.soldenia.doctor.worktable.entity.res.HealthDetailEntity
import com.soldenia.doctor.worktable.entity.res.PkgSerDetailsResEntity
import com.soldenia.doctor.worktable.entity.res.SerPkgDetailRes
import com.soldenia.doctor.worktable.entity.res.SerPkgListResEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SerPkgApi {
    /**
     * The organCode path segment is filled from appCode. Retrofit leaves out any query parameter
     * whose value is null, so each null filter is simply not sent.
     */
    @GET("/{organCode}/health/api/v1/servicepkg/getDoctorServicepkgList")
    fun getDoctorServicepkgList(@Path("organCode") appCode:String, @Query("servicerId") servicerId:String?,@Query("hospitalId") hospitalId:String?,@Query("servicepkgStatus") servicepkgStatus:Int?,@Query("networkHospitalId") networkHospitalId:String?): Observable<ResponseBody<MutableList<SerPkgEntity>>>

    /**
     * id is a non-null Long, so it is always sent as a query parameter.
     */
    @GET("/{organCode}/health/api/v1/servicepkg/getDoctorServicepkgInfo")
    fun getDoctorServicepkgInfo(@Path("organCode") appCode: String, @Query("id") id: Long): Observable<ResponseBody<SerPkgDetailRes>>

    /**
     * The body's field names are not checked here; whatever the caller puts in the JsonObject is
     * posted as is.
     */
    @POST("/{organCode}/health/api/v1/servicepkgOrder/getDoctorServicepkgOrdeList")
    fun getDoctorServicepkgOrdeList(@Path("organCode") appCode: String, @Body body: JsonObject): Observable<ResponseBody<MutableList<SerPkgListResEntity>>>

    @GET("/{organCode}/health/api/v1/servicepkgOrder/getServicepkgOrderDetail")
    fun getServicepkgOrderDetail(@Path("organCode") appCode: String, @Query("id") id: Long): Observable<ResponseBody<PkgSerDetailsResEntity>>

    /**
     * Answers with a plain String payload, like refundRequest below, which posts the same kind of
     * JsonObject to a different path.
     */
    @POST("/{organCode}/health/api/v1/servicepkgOrder/doctorReviewPassOrderByOrderSeq")
    fun doctorReviewPassOrderByOrderSeq(@Path("organCode") appCode: String, @Body jsonObj: JsonObject): Observable<ResponseBody<String>>


    @POST("/{organCode}/health/api/v1/servicepkgOrder/refundRequest")
    fun refundRequest(@Path("organCode") appCode: String, @Body jsonObj: JsonObject): Observable<ResponseBody<String>>

    /**
     * Both code and visitPath are path segments, so the caller picks the service prefix. id may be
     * null and is then omitted, while followupStatus is always sent.
     */
    @GET("/{code}/{visitPath}/api/v1/followupPlanOrder/getFollowupPlanDoctorListDetail")
    fun getFollowUpPlanListDetails(@Path("code") code: String, @Path("visitPath") visitPath: String, @Query("id") id: String?, @Query("followupStatus") followupStatus: Int): Observable<ResponseBody<FollowUpPlanListDetailsResEntity>>

    /**
     * Unlike the follow-up order calls, this path hardcodes the health segment instead of taking
     * visitPath.
     */
    @GET("/{code}/health/api/v1/followupPlanOrderDetail/getFollowupContent")
    fun getFormsDetails(@Path("code") code: String, @Query("id") id: String?): Observable<ResponseBody<FollowupPlanContentVoListBean>>

    /**
     * Paging uses pageNum and pageSize, which are always sent. The appCode query parameter is
     * separate from the code path segment, and null filters are dropped from the URL.
     */
    @GET("/{code}/health/api/v1/followupPlanOrder/getFollowupPlanDoctorList")
    fun getFollowUpPlanList(@Path("code") code: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("search") search: String?, @Query("appCode") appCode: String?, @Query("doctorId") doctorId: String?, @Query("hospitalId") hospitalId: String?, @Query("patientId") patientId: String?): Observable<ResponseBody<FollowUpPlanListResEntity>>

    /**
     * Returns a list of the ContentBean type nested in FollowUpPlanListResEntity, so these rows
     * share a shape with the paged follow-up list.
     */
    @POST("/{appCode}/{visitPath}/api/v1/followupPlan/getFollowupPlanOrderToStartStatistics")
    fun getHtVisitList(@Path("appCode") appCode: String, @Path("visitPath") visitPath: String, @Body param: HtVisitListParam): Observable<ResponseBody<MutableList<FollowUpPlanListResEntity.ContentBean>>>

    /**
     * 病历列表
     */
    @POST("/{code}/netinquiry/order/getMedicalRecordList")
    fun getMedicalRecordList(@Path("code") code: String, @Body getMedicalRecordListReqEntity: GetMedicalRecordListReqEntity): Observable<ResponseBody<MutableList<GetMedicalRecordListResEntity>>>

    /**
     * 获取病历详情
     */
    @POST("/{code}/netinquiry/order/getMedicalRecordDetail")
    fun getMedicalRecordDetail(@Path("code") code: String, @Body getMedicalRecordListDetailsReqEntity: GetMedicalRecordListDetailsReqEntity): Observable<ResponseBody<GetMedicalRecordListDetailsResEntity>>

    /**
     * 更新随访计划订单
     */
    @POST("/{code}/{visitPath}/api/v1/followupPlanOrder/updateFollowupPlanOrder")
    fun updateFollowUpPlanOrder(@Path("code") code: String,
                             @Path("visitPath") visitPath: String,
                             @Body followUpPlanOrderReqEntity: FollowUpPlanOrderReqEntity): Observable<ResponseBody<Any>>


    /**
     * 健康教育健康小知识阅读
     */
    @POST("/cloud/article/api/v1/article/v1/statis/reading")
    fun healthArticleReading(@Body modek: HealthArticleReading): Observable<ResponseBody<Any>>

    /**
     * 健康教育健康小知识详情
     */

    @POST("/cloud/article/api/v1/article/v1/one")
    fun healthArticleDetail(@Body modek: HealthArticleReading): Observable<ResponseBody<HealthDetailEntity>>
}
