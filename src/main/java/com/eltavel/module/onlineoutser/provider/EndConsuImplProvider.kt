/*
 * Asks the consultation API to end one admission and hands the reply, unread, to the observer the
 * caller passes. Callers fetch the provider by route and call reqEndConsu. Nothing is kept between
 * calls.
 */
package com.eltavel.module.onlineoutser.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.EndAdmReq
import com.eltavel.module.onlineoutser.data.res.EndAdmRes
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observer

/**
 * 结束问诊 (route OnlineConsultationRouter.END_CONSU_PROVIDER): ends the doctor's consultation
 * of an order (admId) through the consultation API; the answer goes to the caller's observer.
 */
class EndConsuImplProvider : IProvider {
    override fun init(context: Context?) {
    }

    /**
     * The request is built from the admission id alone. The composed Observable is subscribed to
     * callback, so the caller's observer gets onSubscribe, then the BaseResponse or the error, and
     * holds the disposable.
     */
    fun reqEndConsu(admId: String, callback: Observer<BaseResponse<EndAdmRes>>) {
        ApiService.get().endAdm(EndAdmReq(admId))
            .compose(SchedulesSwitch.applySchedulers())
            .subscribe(callback)
    }
}
