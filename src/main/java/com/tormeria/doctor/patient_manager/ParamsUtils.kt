/*
 * Reads the logged-in doctor's app code, doctor id and user id from VertifyDataUtil at each call,
 * never caching them.
 */
package com.tormeria.doctor.patient_manager

import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * The logged-in doctor's ids that the patient requests carry.
 */
object ParamsUtils {
    @JvmStatic
    fun getAppCode(): String = VertifyDataUtil.getInstance().appCode

    @JvmStatic
    fun getDoctorId(): String = VertifyDataUtil.getInstance().doctorId

    @JvmStatic
    fun getUserId(): String = VertifyDataUtil.getInstance().userId
}
