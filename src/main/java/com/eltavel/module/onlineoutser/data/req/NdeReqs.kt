package com.eltavel.module.onlineoutser.data.req

/** One page of the doctor's IM patients (those who wrote to the doctor), newest message first. */
data class NDEGetMessageListBean(var doctorId: String? = null, var pageNum: Int = 1, var pageSize: Int = 20)
class TeamReferralInsertReq
