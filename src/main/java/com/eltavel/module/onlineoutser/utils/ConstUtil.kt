/*
 * Constant channel values shared by report requests.
 */
package com.eltavel.module.onlineoutser.utils

/** Channel fields that the report calls send. */
object ConstUtil {
    const val PATIENT_ANDROID = "PATIENT_ANDROID"
    const val CHANNEL_NAME = "安卓"
}
