package com.eltavel.module.onlineoutser

import android.app.Activity
import android.app.Application
import com.eltavel.module.onlineoutser.api.CloudBaseDataService
import com.eltavel.module.onlineoutser.api.SyncIMApiService
import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * The consultation module's hold on the app: the activity in front, kept by
 * BHMangerInitCallback, and the module's start once the doctor is logged in (init): its services
 * bound to the login's token and app code.
 */
object BHManger {
    /** The most recently resumed activity. */
    var currtenActivity: Activity? = null

    private var callbacks: BHMangerInitCallback? = null

    /** Starts the module for the logged-in doctor; a later call rebinds it to the current login. */
    fun init(app: Application) {
        if (callbacks == null) {
            callbacks = BHMangerInitCallback()
            app.registerActivityLifecycleCallbacks(callbacks)
        }
        val token = VertifyDataUtil.getInstance().getToken() ?: ""
        val appCode = VertifyDataUtil.getInstance().getAppCode() ?: ""
        SyncIMApiService.init(token, appCode)
        CloudBaseDataService.init(token)
    }
}
