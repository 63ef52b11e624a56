/*
 * Declares two prescription queries that take the same ObtainPresEntity parameter and return an
 * untyped response body as an Observable, one of them for family-doctor prescriptions.
 */
package com.tormeria.doctor.medicloud.v

import com.tormeria.doctor.ca.entity.ObtainPresEntity
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

interface IReciperModule {

    /**
     * 获取处方信息
     */
    fun obtainPres(param: ObtainPresEntity): Observable<ResponseBody<Any>>

    /**
     * 获取家庭医生的处方信息
     */
    fun familyObtainPres(param: ObtainPresEntity): Observable<ResponseBody<Any>>

}
