/*
 * Declares the calls behind diagnosis and Tcm name searching, the prescription query, and
 * patient-facing doctor, service and article recommendation. Each method returns an RxJava
 * Observable of BaseResponse wrapping its payload, so an implementation only builds the request
 * stream and the caller subscribes to start it. Some methods take the app code as an explicit
 * argument and others leave it to the request object or the implementation.
 */
package com.eltavel.module.onlineoutser.vp.model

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

import io.reactivex.Observable

/**
 * 功能描述 :搜索诊断接口
 */
interface ICloudDrugModel {
    /**
     * Takes only a CloudDrugReq and no app code, unlike searchTcmName and searchTcmSynName, so any
     * app code has to travel in the request or be added by the implementation.
     */
    fun searchDiagnoResultList(req: CloudDrugReq):Observable<BaseResponse<SearchDiagnoRes>>
    /**
     * The caller must pass the app code together with a MedicalRecordSendReqEntity, and the answer
     * comes back as PrestionDad inside the BaseResponse.
     */
    fun getIsPrescript( appCode: String, entity: MedicalRecordSendReqEntity):Observable<BaseResponse<PrestionDad>>
    /**
     * Shares CloudDrugReq and SearchDiagnoRes with searchDiagnoResultList, so one result handler
     * can serve both, but it requires an explicit app code.
     */
    fun searchTcmName( appCode: String,req: CloudDrugReq):Observable<BaseResponse<SearchDiagnoRes>>
    /**
     * Same request and result types and the same explicit app code as searchTcmName, for the Syn
     * name search.
     */
    fun searchTcmSynName( appCode: String,req: CloudDrugReq):Observable<BaseResponse<SearchDiagnoRes>>
    /**
     * Same types as searchTcmName but without an app code parameter.
     */
    fun searchZkZyTcmName(req: CloudDrugReq):Observable<BaseResponse<SearchDiagnoRes>>
    /**
     * The payload is typed Any, so a caller can use only the BaseResponse wrapper without a cast.
     * The same holds for the other push and recommend calls that return Any.
     */
    fun pushPatientDoctorCard(param: PushPatientDoctorCardParam):Observable<BaseResponse<Any>>
    //患者端推荐医生信息查询
    fun getHistoryDoctorRecommendList(param:PatientRecommendDoctorParam):Observable<BaseResponse<PatientDoctorSearch>>
    //患者端搜索医生
    fun searchPatientDoctor(param:PatientSearchDoctor):Observable<BaseResponse<PatientDoctorSearch>>
    //推荐其他服务列表
    fun recommendOtherServiceList(req: RecommendServiceReq):Observable<BaseResponse<List<RecommendServiceData>>>
    //查询挂号数
    fun recommendSearchGuaHaoSize(req:RecommendServiceReq):Observable<BaseResponse<RecommendServiceData>>
    //推荐医生
    fun recommendDoctor(req:RecommendDoctorsData):Observable<BaseResponse<Any>>
    //查询推荐医生列表
    fun recommendSearchDoctorList(req: RecommendDoctorReq):Observable<BaseResponse<List<RecommendDoctorsData>>>
    //推荐其他服务
    fun recommendService(req:RecommendServiceData):Observable<BaseResponse<Any>>
    //推送文章
    fun pushPatientArticle(req:PushArticleParam):Observable<BaseResponse<Any>>
    //获取推荐文章一级目录
    fun getPatientArticleType():Observable<BaseResponse<List<ArticleTypeItem>>>
    //查询文章列表
    fun getPatientArticleList(req:RecommendArticleSearch):Observable<BaseResponse<List<ArticleListItem>>>
}
