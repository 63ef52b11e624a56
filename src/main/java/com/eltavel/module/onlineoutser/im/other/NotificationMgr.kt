/*
 * Posts a system notification for one IM message on a single channel of default importance. The
 * caller gives the title, and the text is what MsgUtil.getMsgContent makes of the message.
 */
package com.eltavel.module.onlineoutser.im.other

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.db.entity.HytMessage
import com.eltavel.module.onlineoutser.utils.MsgUtil

/** The system notification of an IM message that arrives while its chat is not on screen. */
object NotificationMgr {
    private const val CHANNEL = "im_message"

    fun doOnNotify(title: String, message: HytMessage) {
        val app = Utils.getApp()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from API 26 on, and there a notification must name one. Creating a
        // channel that already exists adds no second one, so this can run on every message.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "消息通知", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(app, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(MsgUtil.getInstance().getMsgContent(message))
            .setAutoCancel(true)
            .build()
        // The id comes from the order's subId, or from the msgId when there is none. A new message
        // of the same order therefore replaces the earlier notification.
        manager.notify((message.subId ?: message.msgId).hashCode(), notification)
    }
}
