package com.eltavel.module.onlineoutser.data

/** Body of the JDE report list: card, page, patient, date window (yyyy-MM-dd) and organ. */
data class JdeCheckInspectParam(
    val cardNo: String?,
    val pageNum: Int,
    val patientId: String?,
    val beginDate: String,
    val endDate: String,
    val organCode: String
)
