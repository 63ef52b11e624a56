/*
 * Declares the data calls for paged lists, ZKHis paged lists, and drug usage and frequency
 * lookups; each returns an RxJava Observable wrapping a ResponseBody.
 */
package com.tormeria.doctor.medicloud.model

import com.tormeria.doctor.medicloud.entity.req.PagingListEntity
import com.tormeria.doctor.medicloud.entity.req.ZKHisData
import com.tormeria.doctor.medicloud.entity.req.ZKHisParam
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList
import com.tormeria.doctor.medicloud.entity.res.bg_zy.PagPinModel
import com.soldenia.common.base.ResponseBody

import io.reactivex.Observable

interface BGZyModel  {

    fun getPagingList(req :PagingListEntity):Observable<ResponseBody<PagPinModel>>

    fun getZKHisPagingList(req:ZKHisParam):Observable<ResponseBody<List<ZKHisData>>>

    /**
     * Usage and frequency lookups both yield DrugUsageList items and differ only in the string key
     * sent.
     */
    fun getDrugUsageList(useType:String):Observable<ResponseBody<List<DrugUsageList>>>


    fun getFrequencyList(drugType:String):Observable<ResponseBody<List<DrugUsageList>>>
}
