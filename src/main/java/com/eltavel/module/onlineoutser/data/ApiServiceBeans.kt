/*
 * Carries the request and answer bodies of the consultation order calls. These cover extending a
 * consultation's time, querying or consuming an order's messages, ending an order, complaining
 * about it, taking it and asking for its case. Requests are immutable values built in their
 * constructors. DocDelayEntity gives every field a default, so one built without arguments holds
 * an empty id and zeros; its endTime is in milliseconds. Its currentNum against totalNum, with
 * extendTimes, tells how much of an order is used. Many other classes here declare no members and
 * only name a call's body or answer type.
 */
package com.eltavel.module.onlineoutser.data

/** The consultation's time extension of an order: the doctor, the order, hours and messages added. */
class AdmDelayReq(
    val doctorId: String?,
    val admId: String,
    val delayHours: Int,
    val delayNumber: Int,
    val sType: Int
)

/** An order of the doctor (query of its delay, consumption of a message). */
class UpdateAdmReq(val admId: String, val doctorId: String?, val sType: Int)

/** What an order has left: its end time (ms), the messages used and allowed, the extensions made. */
class DocDelayEntity(
    val admId: String = "",
    val endTime: Long = 0,
    val nowTime: Long = 0,
    val currentNum: Int = 0,
    val totalNum: Int = 0,
    val extendTimes: Int = 0
)

class UpdateAdmRes
class AddReplyReq
class ReplyEntity
class DeleteReplyReq
class DeleteReplyRes
class UpdateReplyReq
class UpdateReplyRes
class QueryAdvisoryRecordReq
class AdvisoryEntity
/** The order (admId) whose consultation ends. */
class EndAdmReq(val admId: String)
class RefuseAdmReq
class VideoCallHangReq
class QueryImRoomReq
class QueryImRoomRes
class QueryInformStatusReq
class QueryInformStatusRes
class VideoCallReq
class CardNoRes
/** The case of an order (admId). */
class CaseReq(val admId: String?)
class TransferReq
class XKPatientParam
class XKPatientTencent

/** A complaint about an order (dealSeq) of the service type. */
class ComplaintReq(val appCode: String?, val content: String, val dealSeq: String, val servType: Int)

/** The doctor's taking of an order (admId). */
class StartAdmReq(val admId: String?)
class StartAdmRes
