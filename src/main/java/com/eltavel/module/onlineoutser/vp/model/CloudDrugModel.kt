package com.eltavel.module.onlineoutser.vp.model

import com.eltavel.module.onlineoutser.api.CloudDrugService
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.req.CloudDrugReq
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.news.entity.PrestionDad
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable

/**
 * The cloud drug service's diagnosis calls (search by name, TCM names, syndromes, whether a
 * prescription is open), answered on the main thread.
 */
class CloudDrugModel : BaseModel() {

    private val api: CloudDrugService get() = createFitApi(CloudDrugService::class.java)

    fun searchDiagnoResultList(req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
        api.searchDiagnoResultList(req).compose(SchedulesSwitch.applySchedulers())

    fun getIsPrescript(appCode: String, entity: MedicalRecordSendReqEntity): Observable<BaseResponse<PrestionDad>> =
        api.getIsPrescript(entity).compose(SchedulesSwitch.applySchedulers())

    fun searchTcmName(appCode: String, req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
        api.searchTcmName(appCode, req).compose(SchedulesSwitch.applySchedulers())

    fun searchTcmSynName(appCode: String, req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
        api.searchTcmSynName(appCode, req).compose(SchedulesSwitch.applySchedulers())

    fun searchZkZyTcmName(req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
        api.searchZkZyTcmName(req).compose(SchedulesSwitch.applySchedulers())
}
