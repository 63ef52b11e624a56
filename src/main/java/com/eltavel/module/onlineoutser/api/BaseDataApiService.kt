/*
 * A companion keeps one Retrofit instance of this interface, which init rebuilds for a token and
 * app code and also registers with HttpDispatcher, replacing any earlier one.
 */
package com.eltavel.module.onlineoutser.api

import com.soldenia.common.byh.util.SwitchUrlUtil

/**
 * The consultation's calls to the hospital's base data (".../{appCode}/health/"), with the
 * login's token.
 */
interface BaseDataApiService {

    class Creator(baseUrl: String) : ServiceCreator<BaseDataApiService>(baseUrl) {
        override fun getCls(): Class<BaseDataApiService> {
            return BaseDataApiService::class.java
        }
    }

    companion object {
        private var instance: BaseDataApiService? = null

        fun get(): BaseDataApiService? {
            return instance
        }

        fun init(token: String, appCode: String) {
            // The app code becomes a path segment of the base URL, and the same token is passed
            // under both keys.
            instance = Creator(SwitchUrlUtil.getInitBaseUrl() + "$appCode/health/")
                .newApiService(hashMapOf(Pair("accessToken", token), Pair("token", token)))
            HttpDispatcher.APIs[BaseDataApiService::class.java] = instance!!
        }
    }
}
