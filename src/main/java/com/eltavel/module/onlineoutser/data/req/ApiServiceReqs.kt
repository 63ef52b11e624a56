/*
 * Carries bodies of the order calls: a medical opinion, a full refund paid from the doctor's
 * account, and an appeal about a service record. AllRefundReq takes its core values at
 * construction and its account, app and channel codes afterwards. AppPealAddReq's servType starts
 * at -1 and keeps that value until set.
 */
package com.eltavel.module.onlineoutser.data.req

class AddMsgNumReq
class RefundcallReq

/** A medical opinion written on an order. */
class MedicalOptReq {
    var admId: String? = null
    var medicalOpinion: String? = null
}

/**
 * A full refund of an order (admId) paid from the doctor's account (accountNo, with its password),
 * with the reason.
 */
class AllRefundReq(
    val accountNo: String?,
    val password: String?,
    val admId: String?,
    val reason: String?,
    val doctorId: String?
) {
    var accountId: String? = null
    var appCode: String? = null
    var channelCode: String? = null
}

/**
 * An appeal (content) of the doctor about a service record (servLogId, of servType), to the
 * platform's administrators.
 */
class AppPealAddReq {
    var content: String? = null
    var doctorId: String? = null
    var userId: String? = null
    var appCode: String? = null
    var servLogId: String? = null
    var servType: Int = -1
}
