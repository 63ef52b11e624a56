/*
 * Posts an ObtainPresEntity to one of two paths, either prescription or familydoctor, and returns
 * a ResponseBody whose payload is typed Any.
 */
package com.tormeria.doctor.medicloud.api

import com.tormeria.doctor.ca.entity.ObtainPresEntity
import com.soldenia.common.base.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ReciperApi {
    @POST("/cloud/medicalcloud/api/prescription/v1/obtainPres")
    fun obtainPres(@Body entity: ObtainPresEntity?): Observable<ResponseBody<Any>>



    @POST("/cloud/medicalcloud/api/familydoctor/v1/obtainPres")
    fun familyObtainPres(@Body entity: ObtainPresEntity?): Observable<ResponseBody<Any>>
}
