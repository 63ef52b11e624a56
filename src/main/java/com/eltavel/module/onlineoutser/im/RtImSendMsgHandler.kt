/*
 * Wraps a ready JSON string in a custom element and sends it to a group conversation, reporting
 * the outcome only through the caller's TIMValueCallBack.
 */
package com.eltavel.module.onlineoutser.im

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import java.nio.charset.Charset

/**
 * Sends to a remote teaching room (route OnlineConsultationRouter.REMOTETEACH_SEND_MSG_PROVIDER):
 * a custom message (its JSON data) to the room's IM group, the way the module's chats send theirs.
 */
class RtImSendMsgHandler : IProvider {
    /**
     * Nothing is prepared up front; each send looks the conversation up again.
     */
    override fun init(context: Context?) {
    }

    fun sendMsg(groupId: String, data: String, callback: TIMValueCallBack<TIMMessage>) {
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
        if (conversation == null) {
            // A missing conversation is reported through the same callback with an error code, so
            // callers handle it as a failed send.
            callback.onError(6014, "not logged in")
            return
        }
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { this.data = data.toByteArray(Charset.defaultCharset()) })
        conversation.sendMessage(msg, callback)
    }
}
