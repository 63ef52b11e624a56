/*
 * Carries what a chat page is opened with: the IM peer and its chat type, the order or orders
 * whose messages it shows, and flags about the order, the patient and who is viewing. Because it
 * is Serializable, it can travel whole in an Intent extra, so every value set on it must serialize
 * too, including the list given as subIdList. subIds falls back to a one-element list of subId, or
 * to an empty list when subId is null.
 */
package com.eltavel.module.onlineoutser.im.other

import java.io.Serializable

/**
 * What a chat page is opened with: the IM peer (account or group) and the business order (subId),
 * plus what the order list knows of the order.
 */
class ChatProps(val peer: String?, val subId: String?) : Serializable {
    /** When the order was created (ms). */
    var createTime: Long = 0

    /** 1 when the chat was opened from a push notification. */
    private var isUMeng: Int = 0

    fun setIsUMeng(value: Int) {
        isUMeng = value
    }

    fun getIsUMeng(): Int = isUMeng
    /** 1 when the order is paid by medical insurance. */
    var isMedicalInsLabel: Int = 0
    var pharmaceuticalCompanyId: String = ""
    /** The orders whose messages this chat shows; just subId when not set. */
    var subIdList: List<String>? = null
    /** One-to-one with the peer, or the peer's group. */
    var chatType: ChatType = ChatType.C2C
    /** A group consultation (MDT) chat. */
    var isConsAndMdt: Boolean = false
    /** The speed-buy order's drug type (1: the drugs shown as one line). */
    var drugType: Int = 0
    /** The patient's gender: 1 male. */
    var gender: Int = 0
    /** Shown to the doctor's assistant, who only reads the history. */
    var assistantIMHistory: Boolean = false
    /**
     * Reached only through setAssistantDoctor and isAssistantDoctor.
     */
    private var assistantDoctor: Boolean = false

    fun setAssistantDoctor(assistant: Boolean) {
        assistantDoctor = assistant
    }

    fun isAssistantDoctor(): Boolean = assistantDoctor

    /** The orders of the chat. */
    fun subIds(): List<String> = subIdList ?: listOfNotNull(subId)
}
