package com.eltavel.module.onlineoutser.data.req

/** One page of the doctor's IM patients (those who wrote to the doctor), newest message first. */
data class NDEGetMessageListBean(var doctorId: String? = null, var pageNum: Int = 1, var pageSize: Int = 20)
/** The referral of an order (admId) to a doctor (toDoctorId) of a team. */
class TeamReferralInsertReq(val admId: String?, val teamId: String?, val toDoctorId: String?)
