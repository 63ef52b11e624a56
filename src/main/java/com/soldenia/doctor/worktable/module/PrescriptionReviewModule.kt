/*
 * Declares the prescription-review requests as an interface, so callers depend only on it and an
 * implementation supplies the Observables. Each method returns one ResponseBody.
 */
package com.soldenia.doctor.worktable.module

import com.soldenia.common.base.ResponseBody
import com.soldenia.doctor.worktable.entity.PrescriptionReviewListEntity
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugData
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugParam
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainData
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainParam
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq

import io.reactivex.Observable

import java.util.HashMap

/**
 * The worktable's prescription-review calls: the review list (for its total), a review, and the
 * speed-buy counts.
 */
interface PrescriptionReviewModule {
    /**
     * The list answer arrives as a whole entity, from which the caller reads the total.
     */
    fun reviewList(entity: PrescriptionReviewReq): Observable<ResponseBody<PrescriptionReviewListEntity>>

    /**
     * The review is sent as a string-to-string map, so its keys and values are whatever the caller
     * puts in.
     */
    fun review(map: HashMap<String, String>): Observable<ResponseBody<Any>>

    fun getSpeedBuyObtainSize(param: SpeedBuyObtainParam): Observable<ResponseBody<SpeedBuyObtainData>>

    fun getSpeedBuyDrugSize(param: SpeedBuyDrugParam): Observable<ResponseBody<SpeedBuyDrugData>>
}
