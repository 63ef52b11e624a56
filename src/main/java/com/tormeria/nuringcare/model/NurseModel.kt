/*
 * Gives the nursing screens one entry per endpoint: each method calls the matching NurseApi method
 * and composes SchedulesSwitch.applySchedulers onto it, so callers subscribe without choosing
 * threads. The Retrofit Observables are cold, so nothing is sent until a caller subscribes, and
 * every new subscription sends the request again.
 */
package com.tormeria.nuringcare.model

import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch
import com.tormeria.nuringcare.entity.res.ht.DoctorUpdateOpinionModel
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import io.reactivex.Observable

/** The nursing calls, answered on the main thread. */
class NurseModel : BaseModel() {
    /**
     * Built by BaseModel.createFitApi on the first call and reused by every later call on this
     * instance.
     */
    private val api by lazy { createFitApi(NurseApi::class.java) }

    fun appointmentList(doctorId: String): Observable<ResponseBody<List<AppointmentDetailData>>> =
        api.appointmentList(doctorId).compose(SchedulesSwitch.applySchedulers())

    fun appointmentDetail(id: String): Observable<ResponseBody<AppointmentDetailData>> =
        api.appointmentDetail(id).compose(SchedulesSwitch.applySchedulers())

    fun doctorUpdateOpinion(body: DoctorUpdateOpinionModel): Observable<ResponseBody<Any>> =
        api.doctorUpdateOpinion(body).compose(SchedulesSwitch.applySchedulers())

    /**
     * The only method that builds its own body: updateStatus("A7", 3) posts
     * {"appointmentViewId":"A7","status":3}, with the status as a JSON number rather than a
     * string.
     */
    fun updateStatus(id: String, status: Int): Observable<ResponseBody<Any>> =
        api.updateStatus(JsonObject().apply {
            addProperty("appointmentViewId", id)
            addProperty("status", status)
        }).compose(SchedulesSwitch.applySchedulers())

    fun saveEvaluation(body: JsonObject): Observable<ResponseBody<Any>> =
        api.saveEvaluation(body).compose(SchedulesSwitch.applySchedulers())

    fun doctorComment(body: JsonObject): Observable<ResponseBody<Any>> =
        api.doctorComment(body).compose(SchedulesSwitch.applySchedulers())
}
