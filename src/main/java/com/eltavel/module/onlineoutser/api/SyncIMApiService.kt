/*
 * Declares relative-path endpoints under the netinquiry-jsgy path and keeps one shared instance of
 * them. init must run before get returns anything. init builds the base URL from SwitchUrlUtil and
 * the app code, attaches the token through ServiceCreator's header overload, and publishes the
 * result both in instance and in HttpDispatcher.APIs. Calling init again replaces the instance
 * with one that carries the new token.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.CaseRes
import com.eltavel.module.onlineoutser.data.FastImAccountReq
import com.eltavel.module.onlineoutser.data.FastRefundDrug
import com.eltavel.module.onlineoutser.data.FastVideoCallReq
import com.eltavel.module.onlineoutser.data.GetFastIMRecord
import com.eltavel.module.onlineoutser.data.IMMsgBean
import com.eltavel.module.onlineoutser.data.ImAccountRes
import com.eltavel.module.onlineoutser.data.RefundDrugReq
import com.eltavel.module.onlineoutser.data.SpeedBuyCaseReq
import com.eltavel.module.onlineoutser.data.SpeedBuyIMListReq
import com.eltavel.module.onlineoutser.data.SpeedBuyIMListRes
import com.soldenia.common.byh.util.SwitchUrlUtil

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface SyncIMApiService {

    @POST("inform/videoInterrogation")
    fun makeFastVideoCall(@Body req: FastVideoCallReq): Observable<BaseResponse<Any>>

    @POST("admission/queryImAccount")
    fun queryFastImAccount(@Body req: FastImAccountReq): Observable<BaseResponse<ImAccountRes>>

    @POST("admission/getmsgNew")
    fun getFastIMRecordNew(@Body req: GetFastIMRecord): Observable<BaseResponse<List<IMMsgBean>>>

    @POST("zkbg/refund")
    fun refundDrug(@Body refundDrug: FastRefundDrug): Observable<BaseResponse<String>>

    /**
     * refundDrug is overloaded by body type. A RefundDrugReq goes to the zkFast route and yields a
     * Boolean, while a FastRefundDrug goes to zkbg/refund and yields a String.
     */
    @POST("zkFast/doctor/v1/doctorRefund")
    fun refundDrug(@Body refundDrug: RefundDrugReq): Observable<BaseResponse<Boolean>>

    @POST("zkFast/doctor/v1/queryImInfoDetail")
    fun getSpeedBuyCase(@Body req: SpeedBuyCaseReq): Observable<BaseResponse<CaseRes>>

    @POST("zkFast/doctor/v1/queryImInfoList")
    fun querySpeedBuyIMRecord(@Body req: SpeedBuyIMListReq): Observable<BaseResponse<SpeedBuyIMListRes>>

    class Creator(baseUrl: String) : ServiceCreator<SyncIMApiService>(baseUrl) {
        override fun getCls(): Class<SyncIMApiService> {
            return SyncIMApiService::class.java
        }
    }

    companion object {
        private var instance: SyncIMApiService? = null

        /**
         * Returns null until init has run.
         */
        fun get(): SyncIMApiService? {
            return instance
        }

        fun init(token: String, appCode: String) {
            var mUrl = SwitchUrlUtil.getInitBaseUrl()
            // These paths have no leading slash, so Retrofit resolves them under this base. The
            // trailing slash keeps the netinquiry-jsgy segment, so admission/queryImAccount ends
            // up as {appCode}/netinquiry-jsgy/admission/queryImAccount after the init URL.
            var baseUrl = "$mUrl$appCode/netinquiry-jsgy/"
            val headers = hashMapOf<String, String>()
            // The same token is sent under both the accessToken and the token header.
            headers.put("accessToken", token)
            headers.put( "token", token)
            instance = Creator(baseUrl).newApiService(headers)
            // The !! cannot fail here, because instance was just assigned a non-null service.
            HttpDispatcher.APIs[SyncIMApiService::class.java] = instance!!
        }
    }

}
