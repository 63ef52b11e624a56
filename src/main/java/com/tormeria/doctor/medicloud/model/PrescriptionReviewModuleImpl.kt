/*
 * Implements PrescriptionReviewModule over PrescriptionReviewApi. Every method builds the client
 * with createFitApi and applies SchedulesSwitch.applySchedulers(). reviewList picks its endpoint
 * from the Constants.isNCZK() flag. review picks its endpoint from the map's zkFamily entry.
 * htreviewList writes the current hospital id into the caller's request before sending it.
 */
package com.tormeria.doctor.medicloud.model

import com.tormeria.doctor.medicloud.api.PrescriptionReviewApi
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewHt
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewListEntity
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.norbetro.Constants

import io.reactivex.Observable

import java.util.HashMap

class PrescriptionReviewModuleImpl : BaseModel() ,PrescriptionReviewModule {
    override fun reviewList(entity: PrescriptionReviewReq): Observable<ResponseBody<PrescriptionReviewListEntity>> {
        return when{
            // When isNCZK() is true, the speed-buy list endpoint is used with the same request
            // object; otherwise the standard list endpoint is used.
            Constants.isNCZK() ->
             createFitApi(PrescriptionReviewApi::class.java)
                .reviewListSpeedBuy(entity)
                .compose(SchedulesSwitch.applySchedulers())
            else -> createFitApi(PrescriptionReviewApi::class.java)
                .reviewList(entity)
                .compose(SchedulesSwitch.applySchedulers())
        }


    }

    override fun htreviewList(entity: PrescriptionReviewHt): Observable<ResponseBody<PrescriptionReviewListEntity>> {
        // The caller's entity is changed in place: any organId it already had is overwritten with
        // the hospital id held by VertifyDataUtil.
        entity.organId =  VertifyDataUtil.getInstance().hospitalId
        return createFitApi(PrescriptionReviewApi::class.java)
                .htreviewList(entity)
                .compose(SchedulesSwitch.applySchedulers())
    }

    override fun review(map: HashMap<String, String>): Observable<ResponseBody<Any>> {
        // The map value is a nullable String, and Kotlin's String?.equals returns false for null.
        // A missing zkFamily key therefore goes to review, as does a value such as "1"; only
        // exactly "11" goes to familyReview.
        return if (map["zkFamily"].equals("11")){
            createFitApi(PrescriptionReviewApi::class.java)
                    .familyReview(map)
                    .compose(SchedulesSwitch.applySchedulers())
        } else{
            createFitApi(PrescriptionReviewApi::class.java)
                    .review(map)
                    .compose(SchedulesSwitch.applySchedulers())
        }

    }

    /**
     * The map is forwarded with no zkFamily check, unlike review.
     */
    override fun shenhe(map: HashMap<String, String>): Observable<ResponseBody<Any>> {
        return createFitApi(PrescriptionReviewApi::class.java)
                .shenhe(map)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * Calls the family endpoint directly, whatever the map contains.
     */
    override fun familyReview(map: HashMap<String, String>): Observable<ResponseBody<Any>> {
        return createFitApi(PrescriptionReviewApi::class.java)
                .familyReview(map)
                .compose(SchedulesSwitch.applySchedulers())
    }


}
