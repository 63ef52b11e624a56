/*
 * Turns incoming Tencent IM messages into local HytMessage records, stores them, refreshes the
 * conversation list and notifies listeners, EventBus subscribers and the notification bar. The SDK
 * calls onNewMessages, and getTimConversationList replays each conversation's last message. Both
 * paths funnel into parse, which fills one HytMessage from every element of the message. parse
 * then stores it on the io scheduler and fans out results on the main thread. The shared hasUnread
 * flag is written just before parse runs and read inside it, so it must be set first to get the
 * right read status.
 */
package com.eltavel.module.onlineoutser.im

import android.os.Handler
import android.text.TextUtils
import com.eltavel.module.onlineoutser.db.ConverImListEx
import com.eltavel.module.onlineoutser.db.HytDatabase
import com.eltavel.module.onlineoutser.db.HytDirectionType
import com.eltavel.module.onlineoutser.db.HytMessageType
import com.eltavel.module.onlineoutser.db.HytReadStatusType
import com.eltavel.module.onlineoutser.db.dao.HytMessageDao
import com.eltavel.module.onlineoutser.db.entity.HytConversation
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.db.entity.HytMessage
import com.eltavel.module.onlineoutser.db.entity.ImConverEntity
import com.eltavel.module.onlineoutser.im.business.MessageListener
import com.eltavel.module.onlineoutser.im.other.NotificationMgr
import com.eltavel.module.onlineoutser.im.utils.JsonUtil
import com.eltavel.module.onlineoutser.im.utils.LocalFileUtils
import com.eltavel.module.onlineoutser.im.utils.Md5
import com.eltavel.module.onlineoutser.im.video.CallMgr
import com.eltavel.module.onlineoutser.im.video.CallParser
import com.eltavel.module.onlineoutser.utils.FileHttpWorker
import com.eltavel.module.onlineoutser.utils.MsgUtil
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.event.HXIMMsgEvent
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.util.common.SPUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.norbetro.Constants
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File
import java.nio.charset.Charset
import java.util.Date
import java.util.Random

/**
 * 腾讯消息监听器
 */
object TXMsgListener:TIMMessageListener {
    //外部监听器列表
    private val mListeners: MutableList<MessageListener> by lazy {
        // Created on first access; addListener and removeListener change it from the caller's
        // thread, while parse's subscriber iterates it on the main thread.
        mutableListOf<MessageListener>()
    }

    // 收到消息默认是有未读消息
    private var hasUnread = true

    const val TXTTAG ="TXMsgListener"
    const val MSGNUMTAG = "MSGNUMTAG"


    /**
     * 添加外部消息监听器
     */
    fun addListener(listener: MessageListener) {
        // Duplicates are kept, so a listener added twice gets onNewMessage twice per message.
        mListeners.add(listener)
    }

    /**
     * 移除外部消息监听器
     */
    fun removeListener(listener: MessageListener) {
        // Removes only the first matching entry.
        mListeners.remove(listener)
    }

    /**
     * Every message in the batch is parsed as new and unread unless the message itself says
     * otherwise; a null batch is ignored.
     */
    override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {
        if (list != null) {
            for (message in list) {
                hasUnread = true
                parse(message, true)
            }
        }

        // Always false, whatever parsing did with the messages.
        return false
    }

    /**
     * 更新会话列表
     */
    private fun updateNormConverList(msg: TIMMessage, localMsg: HytMessage?) {
        // Builds one conversation-list row from the SDK message plus the parsed local message;
        // display fields stay null when localMsg or its data is null.
        val msgData = localMsg?.data
        val entity = ImConverEntity()
        entity.time = msg.timestamp()
        entity.doctorId = VertifyDataUtil.getInstance(com.blankj.utilcode.util.Utils.getApp()).doctorId
        // The unread count comes from the SDK conversation, not from local read statuses, and is
        // pushed again via updateUnread after the insert.
        entity.unRead = msg.conversation.unreadMessageNum.toInt()

        if (localMsg != null) {
            // Preview text is only filled when a parsed local message exists.
            entity.content = MsgUtil.getInstance()!!.getMsgContent(localMsg)
        }


        entity.conversationId = msg.conversation.peer
        // Group rows use the group icon and name, with a fixed fallback title; conversationType 1
        // marks group rows and 0 marks C2C rows.
        if (msg.conversation.type == TIMConversationType.Group) {
            entity.headPotrait = msgData?.groupIcon
            entity.title = msgData?.groupName ?: "群组聊天"
            entity.conversationType = 1
        } else {

            // In a C2C chat the other side's details sit in different fields depending on
            // direction. For an outgoing message they are the receiver fields, and for an incoming
            // one they are the doctor fields.
            if (msg.isSelf) {
                entity.headPotrait = msgData?.receiverUrl
                entity.title = msgData?.receiverName

            } else {
                entity.headPotrait = msgData?.doctorHeadUrl
                entity.title = msgData?.doctorName
            }

            entity.conversationType = 0
        }

        ConverImListEx.insertConver(entity)
        ConverImListEx.updateUnread(entity.conversationId, entity.unRead)
    }

    /**
     * Does nothing unless logged in; Handler() binds to the calling thread's Looper, so this must
     * be called from a thread that has one (normally main).
     */
    fun getTimConversationList() {
        if (!VertifyDataUtil.getInstance().hasLogin()) return
        // Waits 1500 ms when loginStatus equals 1 and 1000 ms otherwise before reading the SDK
        // conversation list.
        if (TIMManager.getInstance().loginStatus == 1) {
            Handler().postDelayed(getTimConversationListRunnable1(),1500)
        } else {
            Handler().postDelayed(getTimConversationListRunnable2(), 1000)
        }
    }
    private fun getTimConversationListRunnable1(): Runnable {
        return Runnable {
            // The SDK list may be null, in which case nothing happens; only C2C conversations
            // reach optConvInfo, and group conversations are skipped.
            TIMManager.getInstance().conversationList?.let {
                // 循环处理腾讯IM的会话列表
                for (conv in it) {
                    if (conv.type == TIMConversationType.C2C) {
                        optConvInfo(conv)
                    } else {
                        continue
                    }
                }
            }
        }
    }

    private fun getTimConversationListRunnable2(): Runnable {
        return Runnable {
            // Same walk as the other runnable: a null list is ignored and only C2C conversations
            // are passed on.
            TIMManager.getInstance().conversationList?.let {
                // 循环处理腾讯IM的会话列表
                for (conv in it) {
                    if (conv.type == TIMConversationType.C2C) {
                        optConvInfo(conv)
                    } else {
                        continue
                    }
                }
            }
        }
    }

    private fun optConvInfo(conv: TIMConversation) {
        // Conversations without a last message are skipped.
        val txMsg = conv.lastMsg ?: return
        var hasZonglvPlc = false
        for (i in 0 until txMsg.elementCount) {
            val element = txMsg.getElement(i)
            if (element is TIMCustomElem) {
                // If a custom payload is not a JSON object, the cast throws and the exception
                // leaves this method and the runnable.
                val msgObj = JSONTokener(String(element.data, Charset.defaultCharset())).nextValue() as JSONObject
                // Any custom element whose applicationCode differs aborts processing of the whole
                // conversation. Messages with no custom element at all still continue.
                val applicationCode = msgObj.optString("applicationCode")
                // 只处理平台聊天的会话
                if (applicationCode != "ptlt") return
            }
        }
        // Sets the shared unread flag from the SDK's unread count before parse reads it, so
        // replayed messages in fully read conversations are stored as read and raise no
        // notification.
        hasUnread = conv.unreadMessageNum > 0 || hasZonglvPlc
        val msgID = txMsg.msgId
        // An unseen last message goes through the full parse, which also updates the list entry.
        // An already stored one only refreshes the list row from the database copy.
        if (!HytMessageDao.checkExist(msgID)) {
            parse(txMsg, true)
        } else {
            val byhMsg = HytMessageDao.getMessage(msgID)
            if (byhMsg != null)
                updateNormConverList(txMsg, byhMsg)
        }
    }

    /**
     * 解析消息
     *
     * 有本地消息处理、自己状态获取以及广播发送的处理
     */
    fun parse(msg: TIMMessage,isNewMsg:Boolean) {
        // Each TIMMessage becomes at most one HytMessage. Later elements overwrite fields set by
        // earlier ones, and any return below drops the whole message without storing it.
        val message = HytMessage(msg.msgId)
        val isGroup = msg.conversation.type == TIMConversationType.Group
        val selfId = msg.sender
        val converId = msg.conversation.peer
        // For groups, and for C2C messages whose sender is the peer, lastId is the logged-in user;
        // otherwise it is the peer.
        val lastId =  if (isGroup) IMManager.userId else if (converId == selfId) IMManager.userId else converId


        message.sender = msg.sender
        // Example: an incoming C2C message from peer A gives receiver = current user, while an
        // outgoing one to peer B gives receiver = B.
        message.receiver = if (msg.isSelf) converId else lastId





        message.direction = if (IMManager.userId == message.sender) {
            HytDirectionType.Send
        } else
            HytDirectionType.Receive

        message.readStatus = HytReadStatusType.None
        // The SDK timestamp is in seconds; multiplying by 1000 gives the milliseconds Date
        // expects, so 1000 s becomes 1,000,000 ms.
        message.date = Date(msg.timestamp() * 1000)

        // Without a logged-in user id nothing is stored or broadcast.
        val userId = IMManager.userId ?: return

        val conver = HytConversation(msg.sender, msg.conversation.peer)
        // Messages with no elements are dropped.
        if (msg.elementCount == 0) return
        for (i in 0 until msg.elementCount) {
            val element = msg.getElement(i) ?: continue

            when (element) {
                is TIMTextElem -> message.body = element.text
                is TIMCustomElem -> {
                    // A payload that is not a JSON object throws here and aborts parse.
                    val msgObj = JSONTokener(String(element.data, Charset.defaultCharset())).nextValue() as JSONObject

                    //视频通话消息
                    if (CallMgr.isVideoMsg(element)){
                        // The user's own video-call messages only post RecAnswerSelfEvent and are
                        // never stored. Others go to CallParser and then carry on through the
                        // normal custom-message handling.
                        if (IMManager.userId == message.sender){//自己
                            EventBus.getDefault().post(ByhCommEvent.RecAnswerSelfEvent())
                            return
                        }else{
                            CallParser.parse(
                                element,
                                msg.conversation.peer //咨询消息，传入会话id
                            )
                        }

                    }

                    message.professional = msgObj.optString("senderProfessional")
                    message.name = msgObj.optString("senderName")
                    var messageType = 0
                    var admissionId = ""
                    // The applicationCode decides how messageType (0 regular, 1 platform push, 2
                    // business card) and admissionId are derived. The messageType then picks one
                    // of the branches further down.
                    when (msgObj.optString("applicationCode")) {
                        "ychz" -> {//系统消息
                            val msgType = msgObj.optString("msgType")
                            if (msgType == "system" || msgType=="SYSTEM") {
                                // System messages under this code are rewritten so their text sits
                                // under a data object, which is where the messageType 1 branch
                                // reads the body from.
                                msgObj.put("messageType",1)
                                admissionId = msgObj.optString("appointmentId")
                                messageType = 1

                                msgObj.put(
                                    "data", JSONObject().apply {
                                        put("text", msgObj.optString("text"))
                                    }
                                )
                            } else {
                                messageType = 0
                                admissionId = ""
                            }
                        }
                        "ptlt" -> { // 平台聊天消息
                            // The full payload is deserialized into HytData; failures, including
                            // valueOf on an unknown or null msgType, are reported to Bugly and
                            // parsing continues with partial fields.
                            try {
                                val customMessage = JsonUtil.gson.fromJson(
                                    String(element.data, Charset.defaultCharset()),
                                    HytData::class.java
                                )

                                message.converId = msg.conversation.peer
                                message.data = customMessage
                                val msgType = msgObj.optString("msgType")
                                // The conversation peer serves as admissionId, later copied into
                                // subId.
                                admissionId = msg.conversation.peer//admissionId只是为了做一个标识，就是聊天界面的会话id
                                messageType = if (msgType == "system" || msgType == "SYSTEM") 1 else 0
                                if (messageType == 1) {
                                    message.messageType = HytMessageType.System
                                }else{
                                    message.messageType = HytMessageType.valueOf(customMessage.msgType!!)
                                }
                            } catch (e: Exception) {
                                CrashReport.postCatchedException(Throwable("Exception:$e===>${element.data}"))
                            }

                            MsgUtil.getInstance()!!.getMsgContent(message)

                            // Read status is Had for own messages, for messages the SDK marks
                            // read, or when the shared hasUnread flag is false; only otherwise is
                            // it None.
                            if(msg.isSelf){//我自己发的消息
                                message.readStatus = HytReadStatusType.Had

                            }else if(msg.isRead){
                                message.readStatus = HytReadStatusType.Had
                            }else if(!hasUnread){//会话没有未读的情况下也标记为消息已读
                                message.readStatus = HytReadStatusType.Had
                            }else{
                                message.readStatus = HytReadStatusType.None
                            }
                            // Replayed old messages do not rewrite the conversation list here.
                            if(isNewMsg)
                                updateNormConverList(msg, message)
                        }
                        else -> {
                            // Other application codes carry messageType and admissionId directly
                            // in the JSON, with 0 and an empty string when absent.
                            messageType = msgObj.optInt("messageType")
                            admissionId = msgObj.optString("admissionId")
                        }
                    }

                    val businessCode = msgObj.optString("businessCode")
                    val appCode = msgObj.optString("applicationCode")
                    message.applicationCode = appCode
                    // Regular messages: "FILE" payloads and payloads whose userAction is not 2000
                    // are dropped entirely.
                    if (messageType == 0) {
                        if ("FILE" == msgObj.optString("msgType")) {
                            return
                        }
                        try {
                            var data = JsonUtil.gson.fromJson(
                                String(element.data, Charset.defaultCharset()),
                                HytData::class.java
                            ) ?: return
                            if (data.userAction != 2000) {
                                return
                            }
                            message.url = data.attacheUrl
                            message.id = data.msgId
                            // The subId that groups messages prefers, in order, the peer for this
                            // code, then a non-empty appointmentId, then admissionId.
                            if (appCode == "ptlt") {//平台系统消息
                                message.subId = msg.conversation.peer   //admissionId只是为了做一个标识，就是聊天界面的会话id
                            } else if (!TextUtils.isEmpty(data.appointmentId)) {
                                message.subId = data.appointmentId
                            } else {
                                message.subId = admissionId
                            }
                            // valueOf throws for a null or unknown msgType; the catch reports it
                            // and the message is still stored with the fields set so far.
                            message.messageType = HytMessageType.valueOf(data.msgType!!)
                            message.data = data
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(Throwable("Exception:$e===>${element.data}"))
                        }
                    } else if (messageType == 1) {    //平台消息推送
                        try {
                            val data = JsonUtil.gson.fromJson(
                                String(element.data, Charset.defaultCharset()),
                                HytData::class.java
                            )
                            message.data = data
                            message.messageType = HytMessageType.System
                            // 没有applicationCode时按businessCode区分
                            val code = if (TextUtils.isEmpty(appCode)) businessCode else appCode
                            // When applicationCode is empty, businessCode picks the subId; for
                            // unmatched codes appointmentId wins over admissionId when non-null.
                            message.subId = when (code) {
                                "ptlt" -> msg.conversation.peer
                                "zxzx" -> admissionId
                                "check"->admissionId
                                else -> data.appointmentId ?: admissionId
                            }

                        } catch (e: Exception) {
                            CrashReport.postCatchedException(Throwable("Exception:$e===>${element.data}"))
                        }
                        // Prefers data.text, which the rewrite above guarantees for system
                        // messages under that code, and falls back to a top-level text field.
                        val dataJsonObj = msgObj.optJSONObject("data")
                        if (null != dataJsonObj){
                            message.body = dataJsonObj.optString("text")
                        }else{
                            message.body = msgObj.optString("text")
                        }

                        // 平台推送消息需要更新会话消息
                        if (message.body != null) {
                            // optString never returns null, so this event is posted whenever this
                            // branch runs.
                            EventBus.getDefault().post(ByhCommEvent.UpdateConsuList(message.subId))
                        }
                    } else if (messageType == 2) { // 业务卡片消息
                        var msmType = message.messageType
                        // businessCode comes from optString and is never null, so the mapping
                        // always runs. Unlisted codes keep whatever messageType was set before,
                        // possibly none.
                        if (businessCode != null) msmType = when (businessCode) {
                            "DOCTOR" -> HytMessageType.DOCTOR
                            "FORM_URL" -> HytMessageType.FORM_URL
                            "card" -> HytMessageType.TeamReferral
                            "doctorCard" -> HytMessageType.DoctorCard
                            "drug" -> HytMessageType.Prescribe
                            "treatmentCard" -> HytMessageType.TreatmentCard
                            "bookin" -> HytMessageType.Book
                            "order" -> HytMessageType.Case
                            "arc" -> HytMessageType.Advice
                            "invoicing" -> HytMessageType.CHECK_INSPECT_STORE
                            "check_erro" -> HytMessageType.SPEED_BUY_DRUG_UNREASONABLE
                            "referralCopy" -> HytMessageType.referralCopy
                            "recommService" -> HytMessageType.recommService
                            "bgRecordAndDrug" ->HytMessageType.BG_CHAT
                            "ARTICLE"->HytMessageType.ARTICLE
                            "zkFbCard"->HytMessageType.SPEED_DRUG_STORE
                            "assDocImInfo"->HytMessageType.assDocImInfo
                            else -> msmType
                        }
                        message.messageType = msmType
                        message.subId = admissionId


                        // The card payload is kept as the raw JSON text of its data field, or an
                        // empty string.
                        message.body = msgObj.optString("data")

                        // Not wrapped in try, unlike the other branches, so a deserialization
                        // failure here leaves parse with the exception.
                        message.data = JsonUtil.gson.fromJson(
                            String(element.data, Charset.defaultCharset()),
                            HytData::class.java
                        )

                        // 平台推送消息需要更新会话消息
                        EventBus.getDefault().post(ByhCommEvent.UpdateConsuList(message.subId))
                    } else {
                        // Any other messageType drops the message.
                        return
                    }
                }
                is TIMGroupSystemElem -> {
                    // Group system notices carry their JSON in userData; an empty payload drops
                    // the message.
                    val text = String(element.userData, Charset.defaultCharset())
                    if (text.isEmpty()) return

                    val jsonObj = JSONTokener(text).nextValue() as JSONObject
                    val messageType = jsonObj.optInt("messageType")
                    message.subId = jsonObj.optString("admissionId")
                    val businessCode = jsonObj.optString("businessCode")
                    val appCode = jsonObj.optString("applicationCode")
                    message.applicationCode = appCode

                    try {
                        var data = JsonUtil.gson.fromJson(
                            String(element.userData, Charset.defaultCharset()),
                            HytData::class.java
                        )
                        message.data = data
                        if(data.msgId.isNullOrEmpty()){
                            // The id falls back to msgRandom when msgId is missing or empty, and
                            // to an empty string when both are absent.
                            message.id = data.msgRandom ?: ""
                        }else{
                            message.id = data.msgId ?: ""
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    if (messageType == 1) {    //平台消息推送
                        message.messageType = HytMessageType.System
                        message.body = jsonObj.optJSONObject("data")?.optString("text")

                        // 平台推送消息需要更新会话消息
                        EventBus.getDefault().post(ByhCommEvent.UpdateConsuList(message.subId))
                    } else if (messageType == 2) { // 业务卡片消息

                        var msmType = message.messageType
                        // This card mapping differs from the custom-element one (for example
                        // Health, picture, WARN), so the same businessCode can map differently
                        // depending on element type.
                        if (businessCode != null) msmType = when (businessCode) {
                            "Health" -> HytMessageType.Health
                            "card" -> HytMessageType.TeamReferral
                            "doctorCard" -> HytMessageType.DoctorCard
                            "drug" -> HytMessageType.Prescribe
                            "treatmentCard" -> HytMessageType.TreatmentCard
                            "bookin" -> HytMessageType.Book
                            "order" -> HytMessageType.Case
                            "arc" -> HytMessageType.Advice
                            "picture" -> HytMessageType.PICTURECARD
                            "WARN" -> HytMessageType.WARN
                            "YKT_SIGN" -> HytMessageType.YKT_SIGN
                            "health_welcome" -> HytMessageType.DOCTOR_TIPS
                            "referralCopy" -> HytMessageType.referralCopy
                            else -> msmType
                        }
                        message.messageType = msmType

                        message.body = jsonObj.optString("data")

                        // 平台推送消息需要更新会话消息
                        EventBus.getDefault().post(ByhCommEvent.UpdateConsuList(message.subId))
                    } else {
                        return
                    }
                }
                else -> return
            }
        }

       // Storage runs on the io scheduler, and the emitted Long decides on the main thread whether
       // events fire: -1 suppresses them, while any other value lets them fire. YKT_SIGN messages
       // emit 1 without being stored.
       Single.create(SingleOnSubscribe<Long> {
            if(Constants.isNCZK()){
                // In this mode no conversation row is looked up; a random id in 0..2998 is used
                // instead.
                message.conversionId = Random().nextInt(2999)
            }else{
                val dao = HytDatabase.get().conversationDao()
                val converId = dao.getId(conver.identifier, conver.peer)
                // getId returning 0 means the sender/peer pair has no row yet, so one is inserted
                // and its new id used.
                message.conversionId = if (converId == 0L) dao.insert(conver).toInt() else converId.toInt()
            }

            //语音、图片消息
       if (message.messageType == HytMessageType.SOUND || message.messageType == HytMessageType.PICTURE) {
                // Sound and picture messages require url, set only by the regular messageType 0
                // branch. A missing url, or one without a dot for the extension, throws here and
                // ends in the Bugly error handler.
                val url = message.url!!
                // Example: user "u1", time 1000, url ending "a.amr" gives "u1_1000.amr".
                val name = "${IMManager.userId}_${System.currentTimeMillis()}${url.substring(url.lastIndexOf('.'))}"
                val path: String

                if (message.messageType == HytMessageType.PICTURE) { // 图片消息
                    // Pictures are named by the MD5 of the message id, so the same message always
                    // maps to the same file; voice files get a fresh timestamped name.
                    path = LocalFileUtils.getImageFileDir(IMManager.mContext) + File.separator + Md5.md5("${message.id}") + ".png"
                } else {  // 语音消息
                    path = LocalFileUtils.getVoiceFileDir(IMManager.mContext) + File.separator + name
                }
                message.path = path

                // The row exists before the download; the success callback inserts again and only
                // its result completes the Single.
                HytMessageDao.insertMessage(message) // 先存入数据库这里有插库的逻辑
                val getInfo = FileHttpWorker.GetInfo(url, path)
                downloadFile(message, getInfo, parseSuccessCallback(it))
            } else if(message.messageType!=null&&message.messageType==HytMessageType.YKT_SIGN){
                //诊后报道
                it.onSuccess(1)
           }
            else{//其他消息
                // In this mode only messages whose applicationCode is exactly "jtys" are stored;
                // others still emit 1 so listeners and notifications run.
                if (Constants.isNCZK()){//是否是目前这个站点的
                val applicationCode = message.applicationCode
                   if(applicationCode.isNullOrEmpty()){
                       it.onSuccess(1)
                   }else{
                       if(applicationCode == "jtys"){//只有jtys的消息才插库
                           it.onSuccess(HytMessageDao.insertMessage(message))//这一步有插库的逻辑
                       }else{
                           it.onSuccess(1)
                       }
                   }
                }else{
                    it.onSuccess(HytMessageDao.insertMessage(message))//这一步有插库的逻辑
                }
            }

       }).subscribeOn(Schedulers.io()
       ).observeOn(AndroidSchedulers.mainThread()
       ).subscribe({ it: Long? ->
           if (it == null || it != -1L) {
               // Fires for every successful result, new or replayed, before the listeners are
               // called in registration order.
               EventBus.getDefault().post(HXIMMsgEvent())
               mListeners.forEach { listener ->
                   listener.onNewMessage(message)
               }
               // Notifications appear only when this stored setting holds one of the two accepted
               // values, 21554 or 1.
               val IMnotifyOn = SPUtils.getSharedIntData(com.blankj.utilcode.util.Utils.getApp(), "OFFICES_STATUS")

               //不是当前会话、通知状态符合、是新消息且有未读时显示通知
               if (IMManager.currentPeer != conver.peer && (21554 == IMnotifyOn || 1 == IMnotifyOn) && isNewMsg && hasUnread) {
                   if(msg.conversation.type == TIMConversationType.C2C) {//单聊
                       // The C2C notification title is the sender name, or a fixed fallback when
                       // it is empty.
                       NotificationMgr.doOnNotify(if (message.data?.senderName.isNullOrEmpty()) "新消息" else message.data?.senderName.toString(), message)
                   }else{//群聊
                       //判断是否屏蔽，如果屏蔽了，就不显示通知
                       if(!ConverImListEx.isConverShield(msg.conversation.peer)){
                           // Group notifications are skipped for shielded conversations and fall
                           // back to a fixed title when no group name is present.
                           NotificationMgr.doOnNotify(message.data?.groupName ?: "群组新消息", message)
                       }
                   }
               }
           }
       }, { e -> CrashReport.postCatchedException(e) })
     }


    /**
     * Ignores the url argument; the insert result becomes the Single's value and triggers the
     * main-thread handling in parse.
     */
    private fun parseSuccessCallback(emitter: SingleEmitter<Long>): (url: String, message: HytMessage) -> Unit {
        return { _, msg -> emitter.onSuccess(HytMessageDao.insertMessage(msg)) }
    }

    // 下载文件
    private fun downloadFile(message: HytMessage,info: FileHttpWorker.GetInfo,call: (url: String, message: HytMessage) -> Unit) {
        // A retry count of zero stops the chain without calling either callback.
        if (info.retry == 0) {
            return
        }
        // The callback from downloadFileCallback is what schedules another attempt.
        FileHttpWorker.getSync(
            message,
            info,
            call,
            downloadFileCallback(info, message, call)
        )
    }

    private fun downloadFileCallback(info: FileHttpWorker.GetInfo,message: HytMessage,call: (url: String, message: HytMessage) -> Unit): (msg: String) -> Unit {
        return {
            // Each retry sleeps 2 s on the calling thread, then tries again with the count lowered
            // by one. Starting from 3, attempts run at 3, 2 and 1, and the call with 0 stops.
            if (info.retry > 0) {
                Thread.sleep(2000)
                downloadFile(message,FileHttpWorker.GetInfo(info.url, info.path, info.retry - 1),call)
            }
        }
    }
}
