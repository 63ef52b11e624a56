/*
 * Carries video-call signalling over the Tencent IM SDK. A call is a custom message whose data is
 * a CallMsg serialized as JSON, with msgType VIDEO_CALL. When such a message arrives, isVideoMsg
 * recognises it and CallParser turns it into an event plus the answering screen. callGroup sends
 * one to a group conversation, and saveGrpSysMsg stores a group call locally as a read system
 * message. Both sides use Gson and the default charset, so the sender and the parser must agree on
 * CallMsg's fields.
 */
package com.eltavel.module.onlineoutser.im.video

import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.db.HytDirectionType
import com.eltavel.module.onlineoutser.db.HytMessageType
import com.eltavel.module.onlineoutser.db.HytReadStatusType
import com.eltavel.module.onlineoutser.db.dao.HytMessageDao
import com.eltavel.module.onlineoutser.db.entity.HytMessage
import com.eltavel.module.onlineoutser.im.IMManager
import com.eltavel.module.onlineoutser.im.utils.JsonUtil
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.charset.Charset
import java.util.Date

/**
 * The video calls over IM: a call is a custom message of msgType VIDEO_CALL carrying the CallMsg;
 * the group call is sent to the group and noted in it as a system message.
 */
object CallMgr {
    const val VIDEO_CALL = "VIDEO_CALL"

    /**
     * A payload that isn't a JSON object, fails to parse, or lacks msgType VIDEO_CALL gives false,
     * so ordinary custom messages pass through.
     */
    fun isVideoMsg(elem: TIMCustomElem): Boolean = try {
        (JSONTokener(String(elem.data, Charset.defaultCharset())).nextValue() as? JSONObject)
            ?.optString("msgType") == VIDEO_CALL
    } catch (e: Exception) {
        false
    }

    /** Calls the group of callMsg; the callback gets the send's result. */
    fun callGroup(callMsg: CallMsg, callback: TIMValueCallBack<TIMMessage>) {
        val msg = TIMMessage()
        val elem = TIMCustomElem()
        // Set before serializing so that the receiver's isVideoMsg accepts the message, whatever
        // msgType the caller left.
        callMsg.msgType = VIDEO_CALL
        elem.data = JsonUtil.gson.toJson(callMsg).toByteArray(Charset.defaultCharset())
        msg.addElement(elem)
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, callMsg.groupId)
        // When the SDK returns no conversation, nothing is sent and the caller learns of it
        // through onError.
        if (conversation == null) {
            callback.onError(6014, "not logged in")
            return
        }
        conversation.sendMessage(msg, CallMgrSendGroupMsgCallback(callback, callMsg, msg))
    }

    /** Keeps text as a read system message of the order (businessId); null when not stored. */
    fun saveGrpSysMsg(text: String?, businessId: String?, msg: TIMMessage): HytMessage? {
        val message = HytMessage(msg.msgId)
        message.sender = IMManager.userId
        message.receiver = msg.conversation?.peer
        message.direction = HytDirectionType.Send
        message.readStatus = HytReadStatusType.Had
        // The SDK timestamp is in seconds, so 1,000 s becomes 1,000,000 ms for Date.
        message.date = Date(msg.timestamp() * 1000)
        message.messageType = HytMessageType.System
        message.body = text
        message.subId = businessId
        message.applicationCode = "ychz"
        // insertMessage gives -1 when the row isn't written, and the caller then gets null.
        return if (HytMessageDao.insertMessage(message) == -1L) null else message
    }
}

/** A video call: the room, the caller and callee, the order it belongs to. */
class CallMsg : java.io.Serializable {
    var msgType: String? = null
    var text: String? = null
    var peer: String? = null
    var groupId: String? = null
    var avatar: String? = null
    var name: String? = null
    var peerName: String? = null
    var peerAvatar: String? = null
    var businessId: String? = null
    var businessCode: String? = null
    var d_orderId: String? = null
    var d_order_viewId: String? = null
    var mixStream: Int = 0
    var roomId: Int = 0
}

/** The incoming call of a conversation, handed to the screen that answers calls. */
class IncomingCallEvent(val callMsg: CallMsg, val conversationId: String)

/** An incoming call: announced, and its answering screen (FloatActivity, by its route) opens over the app. */
object CallParser {
    fun parse(elem: TIMCustomElem, conversationId: String) {
        val callMsg = JsonUtil.gson.fromJson(String(elem.data, Charset.defaultCharset()), CallMsg::class.java)
        // The event is posted before the screen opens, so subscribers already registered hear of
        // the call. The screen itself gets callMsg from the extra.
        org.greenrobot.eventbus.EventBus.getDefault().post(IncomingCallEvent(callMsg, conversationId))
        ARouter.getInstance().build(OnlineConsultationRouter.FLOATA_CTIVITYH).withSerializable("callMsg", callMsg).navigation()
    }
}
