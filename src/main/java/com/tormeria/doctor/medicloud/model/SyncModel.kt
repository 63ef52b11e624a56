/*
 * Wraps the one call of SyncApi: sync passes the id through unchanged and returns the request with
 * SchedulesSwitch's schedulers applied, ready for the caller to subscribe.
 */
package com.tormeria.doctor.medicloud.model

import com.tormeria.doctor.medicloud.api.SyncApi
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable

/**
 * Syncs the hospital's prescription of a visit (by its clinic code) into the platform.
 */
class SyncModel : BaseModel() {

    fun sync(id: String): Observable<ResponseBody<Any>> {
        return createFitApi(SyncApi::class.java)
                .sync(id)
                .compose(SchedulesSwitch.applySchedulers())
    }
}
