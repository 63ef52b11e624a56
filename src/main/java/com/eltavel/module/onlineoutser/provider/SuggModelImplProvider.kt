/*
 * Submits a doctor's medical opinion for an admission and hands the raw reply to the caller's
 * observer. Callers fetch the provider by route, and no state is kept between calls.
 */
package com.eltavel.module.onlineoutser.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.req.MedicalOptReq
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observer

/**
 * 诊疗意见提交 (route OnlineConsultationRouter.SUGG_MODEL_SUBMIT_PROVIDER): sends the doctor's
 * medical opinion on an order; the answer goes to the caller's observer.
 */
class SuggModelImplProvider : IProvider {
    override fun init(context: Context?) {
    }

    /**
     * Fills a MedicalOptReq with the admission id and the opinion text, then subscribes the
     * caller's observer to the composed request. Success, error and disposal are all the caller's
     * to handle.
     */
    fun reqSubmitSuggConsu(admId: String, content: String, callback: Observer<BaseResponse<Any>>) {
        val req = MedicalOptReq()
        req.admId = admId
        req.medicalOpinion = content
        ApiService.get().medicalopinion(req)
            .compose(SchedulesSwitch.applySchedulers())
            .subscribe(callback)
    }
}
