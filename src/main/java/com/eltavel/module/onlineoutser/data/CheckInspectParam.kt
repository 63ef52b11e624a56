/*
 * Request parameters for fetching a patient's check or verify reports; only cardNo and reportType
 * must be supplied.
 */
package com.eltavel.module.onlineoutser.data

import com.eltavel.module.onlineoutser.utils.ConstUtil
import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * Default values are evaluated on each construction, so organCode reads the singleton's current
 * value every time.
 */
data class CheckInspectParam(
    val cardNo:String?,      //  	病历簿号
    val reportType:String,  //    检查类型(检查：CHECK_INSPECT  检验:CHECK_VERIFY )
    val patientId:String = "",   //    收治后患者id
    val channel:String = "DOCTOR_ANDROID",
    val channelName:String = ConstUtil.CHANNEL_NAME,
    val organCode:String = VertifyDataUtil.getInstance().realOrganId
)
