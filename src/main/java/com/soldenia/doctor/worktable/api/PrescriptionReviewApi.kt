/*
 * Declares Retrofit POST endpoints for prescription review and the fast drug purchase counts, each
 * returning an RxJava Observable of a ResponseBody wrapper. Four of the five methods send a
 * request object as the body. review sends a plain string map, so its field names are set by the
 * caller. Only getSpeedBuyObtainSize takes a path segment, inserting appCode at the start of the
 * URL.
 */
package com.soldenia.doctor.worktable.api

import com.soldenia.common.base.ResponseBody
import com.soldenia.doctor.worktable.entity.PrescriptionReviewListEntity
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugData
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugParam
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainData
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainParam

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * reviewList and reviewListSize take the same request and declare the same response type,
 * differing only in endpoint.
 */
interface PrescriptionReviewApi {

    /**
     * 获取处方点评列表
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/getDrugMainList")
    fun reviewList(@Body entity: PrescriptionReviewReq):Observable<ResponseBody<PrescriptionReviewListEntity>>

    /**
     * 获取处方点评条数
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/getDrugMainTotal")
    fun reviewListSize(@Body entity: PrescriptionReviewReq):Observable<ResponseBody<PrescriptionReviewListEntity>>

    /**
     * 处方点评
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/auditOperation")
    fun review(@Body map: HashMap<String,String>):Observable<ResponseBody<Any>>

    /**
     *  获取处方列表数量
     */
    @POST("/cloud/medicalcloud/api/prescription/jskf/v1/count")
    fun getSpeedBuyDrugSize(@Body param: SpeedBuyDrugParam): Observable<ResponseBody<SpeedBuyDrugData>>

    /**
     * 获取列表数量
     */
    @POST("/{appCode}/netinquiry-jsgy/admission/fastDrugCount")
    fun getSpeedBuyObtainSize(@Path("appCode") appCode: String,@Body param: SpeedBuyObtainParam): Observable<ResponseBody<SpeedBuyObtainData>>
}
