/*
 * Retrofit declarations of the nursing appointment endpoints, each returning an RxJava Observable
 * of the common ResponseBody wrapper; NurseModel wraps every one with its thread switching.
 */
package com.tormeria.nuringcare.model

import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.tormeria.nuringcare.entity.res.ht.DoctorUpdateOpinionModel
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The nursing appointments of the doctor (护理中心). */
interface NurseApi {
    /**
     * The paths start with '/', so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL carries.
     */
    @GET("/cloud/nursing/appointment/doctorList")
    fun appointmentList(@Query("doctorId") doctorId: String): Observable<ResponseBody<List<AppointmentDetailData>>>

    /**
     * Returns one appointment in the same shape as each element of the list call.
     */
    @GET("/cloud/nursing/appointment/detail")
    fun appointmentDetail(@Query("appointmentViewId") id: String): Observable<ResponseBody<AppointmentDetailData>>

    /**
     * A typed body rather than a JsonObject, so the JSON keys come from the fields of
     * DoctorUpdateOpinionModel.
     */
    @POST("/cloud/nursing/appointment/doctorUpdateOpinion")
    fun doctorUpdateOpinion(@Body body: DoctorUpdateOpinionModel): Observable<ResponseBody<Any>>

    /** body: appointmentViewId and status (the one the service goes to). */
    @POST("/cloud/nursing/appointment/updateStatus")
    fun updateStatus(@Body body: JsonObject): Observable<ResponseBody<Any>>

    /** body: appointmentViewId and processRecord, or evaluation and serviceFlag. */
    @POST("/cloud/nursing/appointment/saveEvaluation")
    fun saveEvaluation(@Body body: JsonObject): Observable<ResponseBody<Any>>

    /** body: appointmentId, patientId, doctorId and content. */
    @POST("/cloud/nursing/appointment/doctorComment")
    fun doctorComment(@Body body: JsonObject): Observable<ResponseBody<Any>>
}
