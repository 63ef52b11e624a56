/*
 * Declares the Retrofit calls for prescription review. Three list queries return the same
 * PrescriptionReviewListEntity, and three action calls post caller-built string maps as JSON
 * bodies. All calls use the fixed /cloud prefix and return RxJava Observables.
 */
package com.tormeria.doctor.medicloud.api

import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewHt
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewListEntity
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface PrescriptionReviewApi {

    @POST("/cloud/medicalcloud/api/prescription/v1/getDrugMainList")
    fun reviewList(@Body entity: PrescriptionReviewReq?): Observable<ResponseBody<PrescriptionReviewListEntity>>

    /**
     * This call takes the same request type as reviewList and returns the same entity, but posts
     * to getNewDrugMainList.
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/getNewDrugMainList")
    fun reviewListSpeedBuy(@Body entity: PrescriptionReviewReq?): Observable<ResponseBody<PrescriptionReviewListEntity>>

    /**
     * This list query takes a PrescriptionReviewHt body instead of PrescriptionReviewReq.
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/main/auditlist")
    fun htreviewList(@Body entity: PrescriptionReviewHt?): Observable<ResponseBody<PrescriptionReviewListEntity>>
    /**
     * The map keys and values are chosen entirely by the caller, so the field names the server
     * expects are not enforced here.
     */
    @POST("/cloud/medicalcloud/api/prescription/v1/auditOperation")
    fun review(@Body map: HashMap<String, String>): Observable<ResponseBody<Any>>
    @POST("/cloud/medicalcloud/api/prescription/v1/audit")
    fun shenhe(@Body map: HashMap<String, String>): Observable<ResponseBody<Any>>


    /**
     * This call uses the same map body as review but goes to the familydoctor module path.
     */
    @POST("/cloud/medicalcloud/api/familydoctor/v1/auditOperation")
    fun familyReview(@Body map: HashMap<String, String>): Observable<ResponseBody<Any>>
}
