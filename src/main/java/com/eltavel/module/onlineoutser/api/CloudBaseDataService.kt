/*
 * One Retrofit interface with its companion holder: init builds the single instance on the
 * switched base URL, get returns it, and HttpDispatcher's shared map receives it as well; a later
 * init replaces both.
 */
package com.eltavel.module.onlineoutser.api

import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.util.SwitchUrlUtil
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The module's calls to the cloud's doctor base data (/cloud/doctorbasedata), with the login's
 * token.
 */
interface CloudBaseDataService {

    /** The patient reports the doctor has not handled yet. */
    @GET("/cloud/doctorbasedata/doc_patient_report_log/get_untreated_log_count_by_doctorId")
    fun getUntreatedReportCount(@Query("doctorId") doctorId: String): Observable<ResponseBody<Int>>

    /**
     * Supplies the interface class that ServiceCreator builds the instance from.
     */
    class Creator(baseUrl: String) : ServiceCreator<CloudBaseDataService>(baseUrl) {
        override fun getCls(): Class<CloudBaseDataService> {
            return CloudBaseDataService::class.java
        }
    }

    companion object {
        private var instance: CloudBaseDataService? = null

        /** Null until init has run. */
        fun get(): CloudBaseDataService? {
            return instance
        }

        fun init(token: String) {
            // This base URL has no app code; the endpoint path starts with a slash, so it is
            // resolved from the host root.
            instance = Creator(SwitchUrlUtil.getInitBaseUrl())
                .newApiService(hashMapOf(Pair("accessToken", token), Pair("token", token)))
            HttpDispatcher.APIs[CloudBaseDataService::class.java] = instance!!
        }
    }
}
