/*
 * Declares the prescription review calls: two list queries that return
 * PrescriptionReviewListEntity, and three submissions that take a string map and return an untyped
 * ResponseBody.
 */
package com.tormeria.doctor.medicloud.model

import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewHt
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewListEntity
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

import java.util.HashMap

interface PrescriptionReviewModule {

    /**
     * 复核处方
     */
    fun reviewList(entity: PrescriptionReviewReq): Observable<ResponseBody<PrescriptionReviewListEntity>>


    /**
     * 按当前医院查询处方审核列表
     */
    fun htreviewList(entity: PrescriptionReviewHt): Observable<ResponseBody<PrescriptionReviewListEntity>>

    /**
     * 审核
     */
    fun review(map: HashMap<String, String>): Observable<ResponseBody<Any>>

    /**
     * 审核
     */
    fun shenhe(map: HashMap<String, String>): Observable<ResponseBody<Any>>

    /**
     * Submits a review map to the family review endpoint. The implementation's review reaches the
     * same endpoint when the zkFamily entry is "11".
     */
    fun familyReview(map: HashMap<String, String>): Observable<ResponseBody<Any>>

}
