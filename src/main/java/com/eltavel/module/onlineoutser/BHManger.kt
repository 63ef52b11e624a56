package com.eltavel.module.onlineoutser

import android.app.Activity

/**
 * The consultation module's hold on the app: the activity in front, kept by
 * BHMangerInitCallback.
 */
object BHManger {
    /** The most recently resumed activity. */
    var currtenActivity: Activity? = null
}
