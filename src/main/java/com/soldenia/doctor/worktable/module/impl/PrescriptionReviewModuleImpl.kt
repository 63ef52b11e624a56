/*
 * Wraps the prescription-review endpoints as scheduler-switched observables. Each method asks
 * createFitApi (inherited from BaseModel) for a PrescriptionReviewApi and makes exactly one call.
 * It then applies SchedulesSwitch.applySchedulers(), so callers only subscribe. The class holds no
 * state of its own. The only values read outside the arguments are the Constants.isNCZK() switch
 * and the app code from the VertifyDataUtil singleton.
 */
package com.soldenia.doctor.worktable.module.impl

import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.soldenia.doctor.worktable.api.PrescriptionReviewApi
import com.soldenia.doctor.worktable.entity.PrescriptionReviewListEntity
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugData
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugParam
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainData
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainParam
import com.soldenia.doctor.worktable.module.PrescriptionReviewModule
import com.norbetro.Constants

import io.reactivex.Observable

import java.util.HashMap

class PrescriptionReviewModuleImpl : BaseModel(), PrescriptionReviewModule {
    override fun reviewList(entity: PrescriptionReviewReq): Observable<ResponseBody<PrescriptionReviewListEntity>> {
           // Constants.isNCZK() picks the endpoint. When true, the same request goes to
           // reviewListSize, otherwise to reviewList. Both return the same response type, so
           // callers never need to branch.
           return if(Constants.isNCZK()) {
                createFitApi(PrescriptionReviewApi::class.java).reviewListSize(entity)
                    .compose(SchedulesSwitch.applySchedulers())
            }else createFitApi(PrescriptionReviewApi::class.java).reviewList(entity)
                .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * The map is forwarded unchanged, so its keys and values are entirely up to the caller.
     */
    override fun review(map: HashMap<String, String>): Observable<ResponseBody<Any>> {
        return createFitApi(PrescriptionReviewApi::class.java).review(map)
            .compose(SchedulesSwitch.applySchedulers())
    }

    override fun getSpeedBuyObtainSize(
        param: SpeedBuyObtainParam
    ): Observable<ResponseBody<SpeedBuyObtainData>> {
        // The app code is read from the VertifyDataUtil singleton on each call and sent along with
        // the param. getSpeedBuyDrugSize below sends only its param.
        return createFitApi(PrescriptionReviewApi::class.java)
            .getSpeedBuyObtainSize(VertifyDataUtil.getInstance().appCode, param).compose(SchedulesSwitch.applySchedulers())
    }

    override fun getSpeedBuyDrugSize(param: SpeedBuyDrugParam): Observable<ResponseBody<SpeedBuyDrugData>> {
        return createFitApi(PrescriptionReviewApi::class.java)
                .getSpeedBuyDrugSize(param).compose(SchedulesSwitch.applySchedulers())
    }
}
