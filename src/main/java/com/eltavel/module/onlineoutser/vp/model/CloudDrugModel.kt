/*
 * Implements ICloudDrugModel by delegating each call to CloudDrugService. Every result goes
 * through SchedulesSwitch.applySchedulers, so subscribers get their callbacks on the thread that
 * transformer picks. Some service methods take an app code. For some of them the code comes from
 * the logged-in user through the appCode property; for others the caller passes it in. The two
 * article calls cast the service's responses to their typed BaseResponse.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.eltavel.module.onlineoutser.api.CloudDrugService
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.req.CloudDrugReq
import com.eltavel.module.onlineoutser.data.req.RecommendArticleSearch
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorReq
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorsData
import com.eltavel.module.onlineoutser.data.req.RecommendServiceData
import com.eltavel.module.onlineoutser.data.req.RecommendServiceReq
import com.eltavel.module.onlineoutser.data.res.ArticleListItem
import com.eltavel.module.onlineoutser.data.res.ArticleTypeItem
import com.eltavel.module.onlineoutser.data.res.PatientDoctorSearch
import com.eltavel.module.onlineoutser.data.res.PatientRecommendDoctorParam
import com.eltavel.module.onlineoutser.data.res.PatientSearchDoctor
import com.eltavel.module.onlineoutser.data.res.PushArticleParam
import com.eltavel.module.onlineoutser.data.res.PushPatientDoctorCardParam
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.news.entity.PrestionDad
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable

/**
 * The CloudDrugService calls, answered on the main thread; the app-scoped ones under the logged-in
 * app's code.
 */
class CloudDrugModel : BaseModel(), ICloudDrugModel {
    /**
     * A getter, so every call asks createFitApi for the service again rather than keeping one
     * instance.
     */
    private val api: CloudDrugService get() = createFitApi(CloudDrugService::class.java)
    /**
     * Read on each call, so a change of login is picked up by the next request.
     */
    private val appCode: String get() = VertifyDataUtil.getInstance().appCode

    /**
     * Sends the request without any app code.
     */
    override fun searchDiagnoResultList(req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
            api.searchDiagnoResultList(req).compose(SchedulesSwitch.applySchedulers())

    override fun getIsPrescript(appCode: String, entity: MedicalRecordSendReqEntity): Observable<BaseResponse<PrestionDad>> =
            api.getIsPrescript(entity).compose(SchedulesSwitch.applySchedulers())

    /**
     * Uses the caller's appCode argument, not the logged-in one; searchTcmSynName below does the
     * same.
     */
    override fun searchTcmName(appCode: String, req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
            api.searchTcmName(appCode, req).compose(SchedulesSwitch.applySchedulers())

    override fun searchTcmSynName(appCode: String, req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
            api.searchTcmSynName(appCode, req).compose(SchedulesSwitch.applySchedulers())

    /**
     * Sends the request without any app code.
     */
    override fun searchZkZyTcmName(req: CloudDrugReq): Observable<BaseResponse<SearchDiagnoRes>> =
            api.searchZkZyTcmName(req).compose(SchedulesSwitch.applySchedulers())

    /**
     * This call and the recommend and push calls below send the logged-in user's app code.
     */
    override fun pushPatientDoctorCard(param: PushPatientDoctorCardParam): Observable<BaseResponse<Any>> =
            api.pushPatientDoctorCard(appCode, param).compose(SchedulesSwitch.applySchedulers())

    override fun getHistoryDoctorRecommendList(param: PatientRecommendDoctorParam): Observable<BaseResponse<PatientDoctorSearch>> =
            api.getHistoryDoctorRecommendList(appCode, param).compose(SchedulesSwitch.applySchedulers())

    /**
     * Sends the search without any app code.
     */
    override fun searchPatientDoctor(param: PatientSearchDoctor): Observable<BaseResponse<PatientDoctorSearch>> =
            api.searchPatientDoctor(param).compose(SchedulesSwitch.applySchedulers())

    override fun recommendOtherServiceList(req: RecommendServiceReq): Observable<BaseResponse<List<RecommendServiceData>>> =
            api.recommendOtherServiceList(appCode, req).compose(SchedulesSwitch.applySchedulers())

    override fun recommendSearchGuaHaoSize(req: RecommendServiceReq): Observable<BaseResponse<RecommendServiceData>> =
            api.recommendSearchGuaHaoSize(appCode, req).compose(SchedulesSwitch.applySchedulers())

    override fun recommendDoctor(req: RecommendDoctorsData): Observable<BaseResponse<Any>> =
            api.recommendDoctor(appCode, req).compose(SchedulesSwitch.applySchedulers())

    override fun recommendSearchDoctorList(req: RecommendDoctorReq): Observable<BaseResponse<List<RecommendDoctorsData>>> =
            api.recommendSearchDoctorList(appCode, req).compose(SchedulesSwitch.applySchedulers())

    override fun recommendService(req: RecommendServiceData): Observable<BaseResponse<Any>> =
            api.recommendService(appCode, req).compose(SchedulesSwitch.applySchedulers())

    override fun pushPatientArticle(req: PushArticleParam): Observable<BaseResponse<Any>> =
            api.pushPatientArticle(appCode, req).compose(SchedulesSwitch.applySchedulers())

    /**
     * The cast is unchecked. Generics are erased, so a list element of another type fails only
     * when a subscriber reads it. getPatientArticleList below works the same way.
     */
    override fun getPatientArticleType(): Observable<BaseResponse<List<ArticleTypeItem>>> =
            api.getPatientArticleType().map { it as BaseResponse<List<ArticleTypeItem>> }.compose(SchedulesSwitch.applySchedulers())

    override fun getPatientArticleList(req: RecommendArticleSearch): Observable<BaseResponse<List<ArticleListItem>>> =
            api.getPatientArticleList(req).map { it as BaseResponse<List<ArticleListItem>> }.compose(SchedulesSwitch.applySchedulers())
}
