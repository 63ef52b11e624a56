/*
 * Starts a call from a chat. It builds a CallMsg for a new room and sends it as a custom message
 * in the chat's own conversation, C2C or group as ChatProps.chatType says. CallActivity opens only
 * after the send succeeds. A missing conversation or a failed send just shows a retry toast.
 */
package com.eltavel.module.onlineoutser.im.video

import android.app.Activity
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.other.ChatType
import com.eltavel.module.onlineoutser.im.utils.JsonUtil
import com.eltavel.module.onlineoutser.ui.activity.CallActivity
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import java.nio.charset.Charset
import kotlin.random.Random

/**
 * Calls the patient of a chat: the call (a new room) is sent over IM as a VIDEO_CALL message to the
 * patient, or to the group of a team's chat, then the call screen enters the room and waits.
 */
object CallStarter {
    /** type 0 a video call, 1 a voice call. */
    fun callPatient(activity: Activity, props: ChatProps, type: Int, patientName: String?) {
        val user = VertifyDataUtil.getInstance()
        val callMsg = CallMsg().apply {
            msgType = CallMgr.VIDEO_CALL
            // type 1 picks the voice labels; any other value is treated as video.
            text = if (type == 1) "语音问诊" else "视频问诊"
            peer = props.peer
            name = user.docName
            avatar = user.headerIcon
            peerName = patientName
            businessId = props.subId
            businessCode = if (type == 1) "audio" else "video"
            // The upper bound is exclusive, so the room number is always six digits, from 100000
            // to 999999.
            roomId = Random.nextInt(100000, 1000000)
        }
        val conversation = TIMManager.getInstance().getConversation(
                if (props.chatType == ChatType.Group) TIMConversationType.Group else TIMConversationType.C2C, props.peer)
        // Stops here, sending nothing, when there is no conversation or no peer to ring.
        if (conversation == null || props.peer.isNullOrEmpty()) {
            ToastUtils.show("呼叫失败，请重试")
            return
        }
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { data = JsonUtil.gson.toJson(callMsg).toByteArray(Charset.defaultCharset()) })
        conversation.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                ToastUtils.show("呼叫失败，请重试")
            }

            override fun onSuccess(t: TIMMessage?) {
                // The send finishes asynchronously, so if the page is closing by then, no call
                // screen opens. true is passed for a voice call.
                if (!activity.isFinishing) activity.startActivity(CallActivity.newIntent(activity, callMsg, type == 1))
            }
        })
    }
}
