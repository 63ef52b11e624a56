/*
 * Wraps a Tencent IM send callback for a group call message and forwards both outcomes to the
 * wrapped callback; on success only, it also stores a local group system message and announces it.
 */
package com.eltavel.module.onlineoutser.im.video

import com.eltavel.module.onlineoutser.db.entity.HytMessage
import com.eltavel.module.onlineoutser.im.UpdateSysMsgUiEvent
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

import org.greenrobot.eventbus.EventBus

class CallMgrSendGroupMsgCallback(
    private val callback: TIMValueCallBack<TIMMessage>,
    private val callMsg: CallMsg,
    private val msg: TIMMessage
) : TIMValueCallBack<TIMMessage> {

    override fun onSuccess(p0: TIMMessage?) {
        callback.onSuccess(p0)
        val message: HytMessage? = CallMgr.saveGrpSysMsg(callMsg.text, callMsg.businessId, msg)
        // When saving returns null, no UI update event is posted.
        if (message != null) {
            EventBus.getDefault().post(UpdateSysMsgUiEvent(message))
        }
    }

    override fun onError(p0: Int, p1: String?) {
        callback.onError(p0, p1)
    }
}
