/*
 * Keeps BHManger.currtenActivity pointing at the most recently resumed activity. Every other
 * lifecycle callback is empty, and the class does nothing until it is registered on the
 * Application.
 */
package com.eltavel.module.onlineoutser

import android.app.Activity
import android.app.Application
import android.os.Bundle

class BHMangerInitCallback:Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(p0: Activity) {
    }

    override fun onActivityStarted(p0: Activity) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityStopped(p0: Activity) {
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityResumed(p0: Activity) {
        // Each resume overwrites the field, and nothing here clears it.
        BHManger.currtenActivity = p0
    }
}
