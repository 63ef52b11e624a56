/*
 * Declares Retrofit endpoints for the medicalopiniontemplate, xzrcBusiness, pay and appeal routes,
 * each returning an RxJava Observable of a ResponseBody wrapper. The request runs when the
 * Observable is subscribed to. Most paths begin with an {appCode} segment filled from the appCode
 * argument. Every path starts with "/", so Retrofit resolves it from the host root, not under any
 * path the base URL carries.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.req.AllRefundReq
import com.eltavel.module.onlineoutser.data.req.AppPealAddReq
import com.eltavel.module.onlineoutser.data.res.SuggModelItemRes
import com.eltavel.module.onlineoutser.utils.xzVideoListener.XKTokenEntity
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.entity.model.DeleteById
import com.soldenia.common.byh.entity.model.Getpatientnetinquiryorders

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OnlineSuggModelApi {

    /**
     * The Kotlin parameter is named cardNo but goes out as the patientCardId query parameter.
     */
    @GET("/{appCode}/netinquiry/xzrcBusiness/getPtDeviceToken")
    fun getXKTokenList(
        @Path("appCode") appCode: String,
        @Query("patientCardId") cardNo: String
    ): Observable<ResponseBody<List<XKTokenEntity>>>

    /**
     * This is a GET to the sendVideoCall route with three query parameters, and it decodes a
     * single XKTokenEntity rather than a list.
     */
    @GET("/{appCode}/netinquiry/xzrcBusiness/sendVideoCall")
    fun getXKTokenId(
        @Path("appCode") appCode: String,
        @Query("orderId") orderId: String,
        @Query("doctorCardId") doctorCardId: String,
        @Query("patientCardId") patientCardId: String
    ): Observable<ResponseBody<XKTokenEntity>>

    /**
     * The response data is typed Any, so callers can rely only on the ResponseBody wrapper and get
     * no typed payload.
     */
    @POST("/{appCode}/netinquiry/pay/doctor/allRefund")
    fun allRefund2(
        @Path("appCode") appCode: String,
        @Body req: AllRefundReq
    ): Observable<ResponseBody<Any>>

    /**
     * This path has no appCode segment, so the URL is the same whatever app code the caller holds.
     */
    @POST("/cloud/doctorbasedata/appeal/add")
    fun addExitMoneyAppeal2(
        @Body req: AppPealAddReq
    ): Observable<ResponseBody<Any>>

    /**
     * insert and update post the same SuggModelItemRes type as their body, and only the route
     * tells the two apart.
     */
    @POST("/{appCode}/netinquiry/medicalopiniontemplate/insert")
    fun insert(
        @Path("appCode") appCode: String,
        @Body body: SuggModelItemRes
    ): Observable<ResponseBody<Any>>

    @POST("/{appCode}/netinquiry/medicalopiniontemplate/update")
    fun update(
        @Path("appCode") appCode: String,
        @Body body: SuggModelItemRes
    ): Observable<ResponseBody<Any>>

    @POST("/{appCode}/netinquiry/medicalopiniontemplate/v1/deleteById")
    fun deleteById(
        @Path("appCode") appCode: String,
        @Body model: DeleteById
    ): Observable<ResponseBody<Any>>

    /**
     * Posts a Getpatientnetinquiryorders body to the template v1 route and decodes a list of
     * SuggModelItemRes. deleteById shares the v1 prefix, while insert, update and getById do not.
     */
    @POST("/{appCode}/netinquiry/medicalopiniontemplate/v1/getpatientnetinquiryorders")
    fun getpatientnetinquiryorders(
        @Path("appCode") appCode: String,
        @Body model: Getpatientnetinquiryorders
    ): Observable<ResponseBody<List<SuggModelItemRes>>>

    /**
     * The id travels as a query parameter rather than in a body, so an id of 42 becomes ?id=42 on
     * this POST.
     */
    @POST("/{appCode}/netinquiry/medicalopiniontemplate/getById")
    fun getById(
        @Path("appCode") appCode: String,
        @Query("id") id: Long
    ): Observable<ResponseBody<SuggModelItemRes>>

}
