/*
 * Plain holders for the module's IM data, with no persistence logic of their own. HytMessage
 * orders by date alone, so sorting a list of them puts the oldest first; ImConverEntity carries
 * every im_conver column except shield.
 */
package com.eltavel.module.onlineoutser.db.entity

import com.eltavel.module.onlineoutser.db.HytDirectionType
import com.eltavel.module.onlineoutser.db.HytMessageType
import com.eltavel.module.onlineoutser.db.HytReadStatusType
import java.util.Date

/** A local conversation: the sender (identifier) and the IM conversation's peer. */
class HytConversation(val identifier: String, val peer: String)

/**
 * The JSON of a custom IM message: the application and business it belongs to, the sender and
 * receiver shown, the group, the order (appointmentId), the attachment.
 */
class HytData {
    var applicationCode: String? = null
    var businessCode: String? = null
    var msgType: String? = null
    var msgId: String? = null
    var msgRandom: String? = null
    /**
     * Defaults to 0; ImFragment.sendText sets 2000 on text messages.
     */
    var userAction: Int = 0
    var text: String? = null
    var attacheUrl: String? = null
    var appointmentId: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var groupIcon: String? = null
    var senderName: String? = null
    var doctorName: String? = null
    var doctorHeadUrl: String? = null
    var receiverName: String? = null
    var receiverUrl: String? = null
    /** The chat is the team's group chat. */
    var team: Boolean = false
}

/** An IM message kept locally, under its IM message id; messages order by their time. */
class HytMessage(val msgId: String) : Comparable<HytMessage> {
    var id: String? = ""
    var sender: String? = null
    var receiver: String? = null
    var direction: HytDirectionType = HytDirectionType.Receive
    var readStatus: HytReadStatusType = HytReadStatusType.None
    /**
     * Defaults to the moment of construction, so a message never given a date sorts as the newest
     * so far.
     */
    var date: Date = Date()
    var body: String? = null
    /** The business order (or platform conversation) the message belongs to. */
    var subId: String? = null
    var converId: String? = null
    var conversionId: Int = 0
    var messageType: HytMessageType? = null
    var applicationCode: String? = null
    var name: String? = null
    var professional: String? = null
    var url: String? = null
    var path: String? = null
    var data: HytData? = null

    /**
     * Two messages from the same millisecond compare as 0 even though their msgIds differ, so a
     * sorted set keyed on this order keeps only one of them.
     */
    override fun compareTo(other: HytMessage): Int = date.compareTo(other.date)
}

/** A row of the conversation list: the IM conversation, its title, last text, time, unread count. */
class ImConverEntity {
    /**
     * Maps to im_conver's NOT NULL primary key, so an entity inserted with this left null fails.
     */
    var conversationId: String? = null
    var doctorId: String? = null
    var title: String? = null
    var headPotrait: String? = null
    var content: String? = null
    /** Seconds, as IM gives them. */
    var time: Long = 0
    var unRead: Int = 0
    /** 0 one-to-one, 1 group. */
    var conversationType: Int = 0
}

/** The draft of an order's medical record form (dynamic: the form's JSON). */
data class MedicalRecordEntity(val admId: String, val submitted: Boolean, val dynamic: String)
