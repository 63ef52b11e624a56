/*
 * Hands each HeyTap push data message straight to the base service's handler, swapping the given
 * context for the application context.
 */
package com.eltavel.module.onlineoutser.im.receiver

import android.content.Context

import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoPushService  : DataMessageCallbackService() {

    override fun processMessage(context: Context, sptDataMessage: DataMessage) {
        super.processMessage(context.applicationContext, sptDataMessage)
    }
}
