/*
 * Carries a speed-buy order's history query and the stored messages it returns. GetFastIMRecord
 * holds the same fields as GetIMRecord but as a plain class, starting at page 1 with 10 messages
 * per page. IMMsgBean keeps the kind as a name and the content as a raw string, either text or
 * card JSON.
 */
package com.eltavel.module.onlineoutser.data

/** A page of a speed-buy order's message history. */
class GetFastIMRecord {
    var userId: String? = null
    var appointmentId: String? = null
    var businessCode: String? = null
    var msgType: String? = null
    var page: Int = 1
    var pageSize: Int = 10
}

/**
 * A message of an order's history, as the server keeps it: its IM id, sender, time (ms), kind
 * (msgType: a HytMessageType name) and content (the text, or the card's JSON).
 */
class IMMsgBean {
    var msgId: String? = null
    var sender: String? = null
    var senderName: String? = null
    var sendTime: Long = 0
    var msgType: String? = null
    var content: String? = null
}

/** The video call of a speed-buy order. */
class FastVideoCallReq

/** A refund of a speed-buy order's drugs (BG). */
class FastRefundDrug

/** A doctor's refund of a speed-buy order. */
class RefundDrugReq

/** The detail of a speed-buy order. */
class SpeedBuyCaseReq(val admId: String?)
