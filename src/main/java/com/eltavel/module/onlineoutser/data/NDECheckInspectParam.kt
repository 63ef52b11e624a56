package com.eltavel.module.onlineoutser.data

import com.eltavel.module.onlineoutser.utils.ConstUtil
import com.soldenia.common.byh.util.VertifyDataUtil

/*************************
检验检查结果查询参数
 */
data class NDECheckInspectParam(
    val cardId: String?,
    val beginDate: String,
    val endDate: String,
    val channel: String = ConstUtil.PATIENT_ANDROID,
    val channelName: String = ConstUtil.CHANNEL_NAME,
    val organCode: String = VertifyDataUtil.getInstance().userInfo.hospitalId,
)
