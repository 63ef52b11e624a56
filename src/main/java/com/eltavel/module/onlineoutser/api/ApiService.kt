/*
 * Declares the Retrofit endpoints of the online consultation backend. These cover quick replies,
 * the admission lifecycle (receive, consume, finish, refuse, delay, timeout, pass number), IM
 * account and room lookups, video call notices, refunds, transfers, and card and medical record
 * queries. Every call returns an RxJava Observable, mostly wrapping BaseResponse. The companion's
 * init must run before get(), because init builds the shared instance, registers it with
 * HttpDispatcher, and starts the sibling services with the same credentials.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.AddReplyReq
import com.eltavel.module.onlineoutser.data.AdmDelayReq
import com.eltavel.module.onlineoutser.data.AdvisoryEntity
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.CardNoRes
import com.eltavel.module.onlineoutser.data.CaseReq
import com.eltavel.module.onlineoutser.data.CaseRes
import com.eltavel.module.onlineoutser.data.DeleteReplyReq
import com.eltavel.module.onlineoutser.data.DeleteReplyRes
import com.eltavel.module.onlineoutser.data.DocDelayEntity
import com.eltavel.module.onlineoutser.data.EndAdmReq
import com.eltavel.module.onlineoutser.data.ImAccountReq
import com.eltavel.module.onlineoutser.data.ImAccountRes
import com.eltavel.module.onlineoutser.data.QueryAdvisoryRecordReq
import com.eltavel.module.onlineoutser.data.QueryImRoomReq
import com.eltavel.module.onlineoutser.data.QueryImRoomRes
import com.eltavel.module.onlineoutser.data.QueryInformStatusReq
import com.eltavel.module.onlineoutser.data.QueryInformStatusRes
import com.eltavel.module.onlineoutser.data.RefuseAdmReq
import com.eltavel.module.onlineoutser.data.ReplyEntity
import com.eltavel.module.onlineoutser.data.StartAdmReq
import com.eltavel.module.onlineoutser.data.StartAdmRes
import com.eltavel.module.onlineoutser.data.TransferReq
import com.eltavel.module.onlineoutser.data.UpdateAdmReq
import com.eltavel.module.onlineoutser.data.UpdateAdmRes
import com.eltavel.module.onlineoutser.data.UpdateReplyReq
import com.eltavel.module.onlineoutser.data.UpdateReplyRes
import com.eltavel.module.onlineoutser.data.VideoCallHangReq
import com.eltavel.module.onlineoutser.data.VideoCallReq
import com.eltavel.module.onlineoutser.data.XKPatientParam
import com.eltavel.module.onlineoutser.data.XKPatientTencent
import com.eltavel.module.onlineoutser.data.req.AddMsgNumReq
import com.eltavel.module.onlineoutser.data.req.AllRefundReq
import com.eltavel.module.onlineoutser.data.req.MedicalOptReq
import com.eltavel.module.onlineoutser.data.req.RefundcallReq
import com.eltavel.module.onlineoutser.data.res.EndAdmRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.util.SwitchUrlUtil

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Relative paths resolve against the base URL built in init. For example, with appCode "abc",
 * "admission/docReceiveOrder" becomes initBaseUrl + "abc/netinquiry/admission/docReceiveOrder".
 * Paths with a leading slash, as in overNumber, drop the base path and resolve from the host root.
 * That is why that call supplies appCode and netinquiry itself and returns ResponseBody rather
 * than BaseResponse.
 */
interface ApiService {
    @POST("admprocess/add")
    fun addMsgNum(@Body req: AddMsgNumReq): Observable<BaseResponse<Any>>
    /**
     * 退款
     */
    @POST("pay/doctor/allRefund")
    fun allRefund(@Body req: AllRefundReq): Observable<BaseResponse<Any>>
    /**
     * 新增快捷回复
     */
    @POST("quickReply/doctor/create")
    fun addReply(@Body req: AddReplyReq): Observable<BaseResponse<ReplyEntity>>
    /**
     * 查询快捷回复
     */
    @POST("quickReply/doctor/query")
    fun queryReply(): Observable<BaseResponse<List<ReplyEntity>>>
    /**
     * 根据回复id删除快捷回复
     */
    @POST("quickReply/doctor/delete")
    fun deleteReply(@Body req: DeleteReplyReq): Observable<BaseResponse<DeleteReplyRes>>
    /**
     *  根据回复id修改快捷回复
     */
    @POST("quickReply/doctor/update")
    fun updateReply(@Body req: UpdateReplyReq): Observable<BaseResponse<UpdateReplyRes>>
    /**
     *  查询患者历史就诊记录
     */
    @POST("admission/queryDocAdvisoryRecord")
    fun queryAdvisoryRecord(@Body req: QueryAdvisoryRecordReq): Observable<BaseResponse<AdvisoryEntity>>
    /**
     * 医生接诊
     */
    @POST("admission/docReceiveOrder")
    fun startAdm(@Body req: StartAdmReq): Observable<BaseResponse<StartAdmRes>>

    /**
     * Posts to admprocess/consume. UpdateAdmReq is also reused as the body of queryDelayInfo.
     */
    @POST("admprocess/consume")
    fun updateAdm(@Body req: UpdateAdmReq): Observable<BaseResponse<UpdateAdmRes>>

    /**
     * 结束问诊
     */
    @POST("admission/updateFinisheAdm")
    fun endAdm(@Body req: EndAdmReq): Observable<BaseResponse<EndAdmRes>>

    /**
     * 拒绝接诊
     */
    @POST("admission/updateRefuseAdm")
    fun refuseAdm(@Body req: RefuseAdmReq): Observable<BaseResponse<Any>>

    /**
     * 查询诊间IM 账号
     */
    @POST("admission/queryImAccount")
    fun queryImAccount(@Body req: ImAccountReq): Observable<BaseResponse<ImAccountRes>>

    /**
     * 视频通话无应答
     */
    @POST("inform/videoNoResponse")
    fun videoNoResponse(@Body req: VideoCallHangReq): Observable<BaseResponse<Any>>

    /**
     * 查询诊间IM信息
     */
    @POST("admission/queryPatientImInfo")
    fun queryPatientImInfo(@Body req: QueryImRoomReq): Observable<BaseResponse<QueryImRoomRes>>

    /**
     * 查询诊间通知状态
     */
    @POST("admission/infirmInformStatus")
    fun queryInformStatus(@Body req: QueryInformStatusReq): Observable<BaseResponse<QueryInformStatusRes>>

    /**
     * 发起视屏会诊
     */
    @POST("inform/videoInterrogation")
    fun makeVideoCall(@Body req: VideoCallReq): Observable<BaseResponse<Any>>

    /**
     * The body is a bare JSON array of ID strings, and the reply is a list with one CardNoRes per
     * card found.
     */
    @POST("patient/queryCardNoByIds")
    fun queryCard(@Body req:ArrayList<String>):Observable<BaseResponse<List<CardNoRes>>>


    @POST("medicalRecord/findByIdDetails")
    fun getCase(@Body req:CaseReq):Observable<BaseResponse<CaseRes>>


    /**
     * 问诊延时
     */
    @POST("admission/timeDelay")
    fun admDelay(@Body req: AdmDelayReq): Observable<BaseResponse<Any>>

    /**
     * 查询延时信息
     */
    @POST("admission/timeDelayQuery")
    fun queryDelayInfo(@Body req: UpdateAdmReq): Observable<BaseResponse<DocDelayEntity>>

    /**
     * This is the only GET here. The admission ID travels as a query string, for example
     * ?admId=123, and not in a body.
     */
    @GET("admission/updateStatusForTimeOut")
    fun updateStatusForTimeOut(@Query("admId") admId:String):Observable<BaseResponse<String>>

    @POST("admission/medicalopinion")
    fun medicalopinion(@Body req: MedicalOptReq): Observable<BaseResponse<Any>>


    /**
     * 退款接口
     */
    @POST("pay/refundcalls")
    fun refundcalls(@Body req: RefundcallReq): Observable<BaseResponse<Any>>


     /**
      * 过号
      */
    @POST("/{appCode}/netinquiry/admission/passNumber")
    fun  overNumber(@Path("appCode") appCode:String, @Body map: Map<String,String>):Observable<ResponseBody<String>>


    /**
     * 转诊
     */
    @POST("teamprocess/transfer")
    fun docTransfer(@Body req: TransferReq):Observable<BaseResponse<String>>

    /**
     * 查询im 账号
     */
    @POST("admission/querysdklogin")
    fun queryImAccount(@Body req: XKPatientParam):Observable<BaseResponse<XKPatientTencent>>
    /**
     * Holds the single shared ApiService used by every caller of get().
     */
    companion object {
        // Calling get() before init throws UninitializedPropertyAccessException, because this
        // property is lateinit.
        private lateinit var instance: ApiService

        // Returns whatever the latest init built, so a later init with another token or appCode
        // replaces it for all later callers.
        fun get(): ApiService {
            return instance
        }

        // The same token is handed to newApiService under both keys "accessToken" and "token".
        fun init(token:String,appCode: String){
            // The trailing slash on "/netinquiry/" is needed so Retrofit appends the relative
            // endpoint paths under this base instead of replacing its last segment.
            instance = Creator(SwitchUrlUtil.initBaseUrl + "$appCode/netinquiry/")
                .newApiService(hashMapOf(Pair("accessToken",token),Pair("token",token)))
            // Registered under the interface class as key, so HttpDispatcher can look up this
            // instance by type.
            HttpDispatcher.getAPIs().put(ApiService::class.java,instance)
            // The IM, base data and sync IM services get the same token and appCode.
            // CloudBaseDataService receives only the token.
            IMApiService.init(token,appCode)
            BaseDataApiService.init(token,appCode)
            SyncIMApiService.init(token,appCode)
            CloudBaseDataService.init(token)
        }
    }

    /**
     * Tells ServiceCreator, through getCls, which interface to build for the given base URL.
     */
    class Creator(baseUrl: String) : ServiceCreator<ApiService>(baseUrl) {
        override fun getCls(): Class<ApiService> {
            return ApiService::class.java
        }
    }

}
