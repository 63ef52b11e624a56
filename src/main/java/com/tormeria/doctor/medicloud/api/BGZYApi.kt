/*
 * Declares the Retrofit calls for herb usage and frequency lookups and for drugstore listings.
 * Each call returns an RxJava Observable of ResponseBody, and no request is sent until it is
 * subscribed. The Yc variants hit manage/drugItem paths instead of herb paths but share the
 * DrugUsageList element type, so callers can switch between them without changing their parsing.
 */
package com.tormeria.doctor.medicloud.api

import com.tormeria.doctor.medicloud.entity.req.PagingListEntity
import com.tormeria.doctor.medicloud.entity.req.ZKHisData
import com.tormeria.doctor.medicloud.entity.req.ZKHisParam
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList
import com.tormeria.doctor.medicloud.entity.res.bg_zy.PagPinModel
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BGZYApi {

    @GET("/cloud/medicalcloud/api/herb/v1/getDrugUsageList")
    fun getDrugUsageList(
        @Query("useType") useType: String
    ): Observable<ResponseBody<List<DrugUsageList>>>

    @GET("/cloud/medicalcloud/api/manage/drugItem/v1/getDrugUsageList")
    fun getDrugUsageListYc(
        @Query("useType") useType: String
    ): Observable<ResponseBody<List<DrugUsageList>>>

    /**
     * The Kotlin parameter is named useType but is sent under the query key drugType.
     */
    @GET("/cloud/medicalcloud/api/herb/v1/getFrequencyList")
    fun getFrequencyList(
            @Query("drugType") useType:String
     ) : Observable<ResponseBody<List<DrugUsageList>>>

    /**
     * Unlike getFrequencyList, this call also sends appCode as a query parameter.
     */
    @GET("/cloud/medicalcloud/api/manage/drugItem/v1/getFrequencyList")
    fun getFrequencyListYc(@Query("drugType") useType: String,
                         @Query("appCode") appcode:String
    ): Observable<ResponseBody<List<DrugUsageList>>>
    @POST("/cloud/medicalcloud/api/drugstore/v1/manage/pagingList")
    fun getPagingList(@Body req: PagingListEntity): Observable<ResponseBody<PagPinModel>>

    /**
     * This call returns a plain list rather than the paged PagPinModel that getPagingList returns.
     */
    @POST("/cloud/medicalcloud/api/drugstore/v1/storeList")
    fun getZKHisPagingList(@Body req: ZKHisParam): Observable<ResponseBody<List<ZKHisData>>>

}
