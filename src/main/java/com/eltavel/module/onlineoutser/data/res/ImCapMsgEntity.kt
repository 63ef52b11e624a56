/*
 * Holds one stored group message and turns it into the chat's HytMessage through changeEntity. The
 * group id serves as both receiver and conversation, and businessId becomes the subId. The time
 * becomes a Date, and the message counts as already read.
 */
package com.eltavel.module.onlineoutser.data.res

import com.eltavel.module.onlineoutser.db.HytDirectionType
import com.eltavel.module.onlineoutser.db.HytMessageType
import com.eltavel.module.onlineoutser.db.HytReadStatusType
import com.eltavel.module.onlineoutser.db.entity.HytMessage
import com.eltavel.module.onlineoutser.im.IMManager
import java.util.Date

/**
 * A message of a group conversation's history as the IM server keeps it: its id, sender (account
 * and name), time (ms), kind (a HytMessageType name) and content (text, or a card's JSON).
 */
class ImCapMsgEntity {
    var msgId: String? = null
    var fromAccount: String? = null
    var fromName: String? = null
    var msgTime: Long = 0
    var msgType: String? = null
    var content: String? = null
    var groupId: String? = null
    var businessId: String? = null

    /** The message as the chat keeps it. */
    fun changeEntity(): HytMessage {
        val m = HytMessage(msgId ?: "")
        m.sender = fromAccount
        m.name = fromName
        m.receiver = groupId
        m.converId = groupId
        m.subId = businessId
        // Marked as sent only when the sender equals IMManager.userId; a null sender counts as
        // received.
        m.direction = if (fromAccount != null && fromAccount == IMManager.userId) HytDirectionType.Send else HytDirectionType.Receive
        m.readStatus = HytReadStatusType.Had
        m.date = Date(msgTime)
        // A null kind falls back to TEXT before valueOf. An unknown name makes valueOf throw,
        // which also gives TEXT.
        m.messageType = try {
            HytMessageType.valueOf(msgType ?: "TEXT")
        } catch (e: IllegalArgumentException) {
            HytMessageType.TEXT
        }
        m.body = content
        return m
    }
}
