/*
 * Registered with TXMsgListener; ImFragment's onImMessage is one such listener, filtering messages
 * by order.
 */
package com.eltavel.module.onlineoutser.im.business

import com.eltavel.module.onlineoutser.db.entity.HytMessage

/** Told of each IM message once it is parsed and stored. */
interface MessageListener {
    fun onNewMessage(message: HytMessage)
}
