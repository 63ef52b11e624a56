/*
 * Both paths are relative, so they resolve under the app code's netinquiry base URL that init
 * builds. The companion holds one instance, rebuilt by each init and registered with
 * HttpDispatcher, whose posts reach complaint or getIMRecord by the body type, ComplaintReq or
 * GetIMRecord.
 */
package com.eltavel.module.onlineoutser.api

import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.ComplaintReq
import com.eltavel.module.onlineoutser.data.GetIMRecord
import com.eltavel.module.onlineoutser.data.IMMsgBean
import com.soldenia.common.byh.util.SwitchUrlUtil
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The consultation's IM-side calls, under ".../{appCode}/netinquiry/" with the login's token.
 */
interface IMApiService {

    /** A complaint about an order. */
    @POST("complaint/add")
    fun complaint(@Body req: ComplaintReq): Observable<BaseResponse<String>>

    /** A page of an order's message history. */
    @POST("admission/getmsg")
    fun getIMRecord(@Body req: GetIMRecord): Observable<BaseResponse<List<IMMsgBean>>>

    class Creator(baseUrl: String) : ServiceCreator<IMApiService>(baseUrl) {
        override fun getCls(): Class<IMApiService> {
            return IMApiService::class.java
        }
    }

    companion object {
        private var instance: IMApiService? = null

        fun get(): IMApiService? {
            return instance
        }

        fun init(token: String, appCode: String) {
            // Retrofit rejects a base URL whose path does not end in a slash, and the trailing
            // slash keeps the relative paths below netinquiry.
            instance = Creator(SwitchUrlUtil.getInitBaseUrl() + "$appCode/netinquiry/")
                .newApiService(hashMapOf(Pair("accessToken", token), Pair("token", token)))
            HttpDispatcher.APIs[IMApiService::class.java] = instance!!
        }
    }
}
