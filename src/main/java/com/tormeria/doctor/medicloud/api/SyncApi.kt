/*
 * Retrofit declaration of the one GET call that syncs a visit's prescription by its clinic code.
 */
package com.tormeria.doctor.medicloud.api

import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Callers get a cold Observable, and the request is made only once it is subscribed.
 */
interface SyncApi {
    /**
     * Pulls the hospital's prescription of the visit clinicCode into the platform; the answer's
     * data is the message to show.
     */
    @GET("/cloud/medicalcloud/api/prescription/v1/syncPres")
    fun sync(@Query("clinicCode") clinicCode: String): Observable<ResponseBody<Any>>
}
