/*
 * Implements IReciperModule by building a ReciperApi client through BaseModel.createFitApi and
 * returning each call's observable composed with SchedulesSwitch.applySchedulers; the two methods
 * differ only in the endpoint they call.
 */
package com.tormeria.doctor.medicloud.presenter

import com.tormeria.doctor.ca.entity.ObtainPresEntity
import com.tormeria.doctor.medicloud.api.ReciperApi
import com.tormeria.doctor.medicloud.v.IReciperModule
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch

import io.reactivex.Observable

class ReciperModuleImpl:BaseModel(),IReciperModule {
    override fun obtainPres(entity: ObtainPresEntity): Observable<ResponseBody<Any>> {
        // createFitApi is called again on every request.
        return createFitApi(ReciperApi::class.java).obtainPres(entity).compose(SchedulesSwitch.applySchedulers())
    }

    override fun familyObtainPres(entity: ObtainPresEntity): Observable<ResponseBody<Any>> {
        return createFitApi(ReciperApi::class.java).familyObtainPres(entity).compose(SchedulesSwitch.applySchedulers())
    }
}
