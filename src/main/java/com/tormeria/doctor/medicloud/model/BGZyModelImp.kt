/*
 * Implements BGZyModel by building a BGZYApi client through BaseModel's createFitApi, calling one
 * endpoint and applying the shared SchedulesSwitch.applySchedulers() transformer to the result.
 * Most methods pass their argument straight to the matching endpoint. The drug usage and frequency
 * lookups first read flags from Constants to choose between a plain endpoint and a Yc endpoint.
 * Nothing is stored between calls.
 */
package com.tormeria.doctor.medicloud.model

import com.tormeria.doctor.medicloud.api.BGZYApi
import com.tormeria.doctor.medicloud.entity.req.PagingListEntity
import com.tormeria.doctor.medicloud.entity.req.ZKHisData
import com.tormeria.doctor.medicloud.entity.req.ZKHisParam
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList
import com.tormeria.doctor.medicloud.entity.res.bg_zy.PagPinModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import com.norbetro.Constants

import io.reactivex.Observable

class BGZyModelImp : BaseModel(), BGZyModel {
    override fun getPagingList(req: PagingListEntity): Observable<ResponseBody<PagPinModel>> {
    // The request object is forwarded unchanged, so callers must fill in paging fields themselves.
    return createFitApi(BGZYApi::class.java)
        .getPagingList(req)
        .compose(SchedulesSwitch.applySchedulers())
    }

    override fun getDrugUsageList(useType: String): Observable<ResponseBody<List<DrugUsageList>>> {
        // The Yc endpoint is used only when both flags are false; if either isBD() or isJJZYPT()
        // is true, the plain endpoint is used. For example, isBD() false and isJJZYPT() true gives
        // getDrugUsageList.
        return  if(!Constants.isBD()  && !Constants.isJJZYPT())
                createFitApi(BGZYApi::class.java)
                    .getDrugUsageListYc(useType)
                    .compose(SchedulesSwitch.applySchedulers())
                else
                createFitApi(BGZYApi::class.java)
                    .getDrugUsageList(useType)
                    .compose(SchedulesSwitch.applySchedulers())
    }

    override fun getFrequencyList(drugType: String): Observable<ResponseBody<List<DrugUsageList>>> {
        return when {
            // Only isBD() is checked here, so a build where only isJJZYPT() is true gets the plain
            // usage endpoint but the Yc frequency endpoint. The Yc call also sends the appCode
            // held by the VertifyDataUtil singleton.
            Constants.isBD() ->
                createFitApi(BGZYApi::class.java)
                    .getFrequencyList(drugType)
                    .compose(SchedulesSwitch.applySchedulers())
            else ->
                createFitApi(BGZYApi::class.java)
                    .getFrequencyListYc(drugType,VertifyDataUtil.getInstance().appCode)
                    .compose(SchedulesSwitch.applySchedulers())
        }
    }

    override fun getZKHisPagingList(req: ZKHisParam): Observable<ResponseBody<List<ZKHisData>>> {

        return createFitApi(BGZYApi::class.java)
            .getZKHisPagingList(req)
            .compose(SchedulesSwitch.applySchedulers())
    }

}
