/*
 * Declares an ARouter provider, also extending BaseHttpLoadProvider, for opening the chat page,
 * reading unread counts and registering a chat listener. The job-chat count arrives through a
 * callback, while the patient-management count is returned directly. In the timed startImPage
 * overload, jumpType's default precedes the required time, so callers keep that default only by
 * passing time as a named argument.
 */
package com.soldenia.common.byh.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.soldenia.common.byh.service.BaseHttpLoadProvider

interface IOnlineConsuImPageProvider :IProvider, BaseHttpLoadProvider {
    /**
     * 启动聊天
     */
    fun startImPage(admId: String, jumpType: Int = ONLINE_JUMPTYPE)

    /**
     * 带时效性启动聊天
     */
    fun startImPage(admId: String, jumpType: Int = ONLINE_JUMPTYPE, time: String)

    /**
     * 获取接诊详情 角标
     */
    fun getJobChatList(callBack: JobChatListUnreadCallBack)

    /**
     * 获取患者管理 未读数
     */
    fun getUnReadNumOfPatientManage(code: String): Int

    companion object {
        /**
         * The default jumpType of both startImPage overloads.
         */
        const val ONLINE_JUMPTYPE = 1 //接诊跳
        const val RECORDS_JUMPTYPE = 2//群体跳
        const val CHAT_PROS = 3
        const val JSKF_CHAT = 4 //康复聊天进入

    }

    /**
     * 获取接诊详情 角标 回调
     */
    interface JobChatListUnreadCallBack {
        fun onSuccess(num: Int)
    }


    /**
     * 会话监听
     */
    fun setOnlineChattingCallBackChatPropsListener(callBack: OnlineChattingChatPropsCallBack)

    /**
     * 监听接口
     */
    interface OnlineChattingChatPropsCallBack {
        fun onSuccess(peer: String)
    }
}
