/*
 * Shows the chat history of one appointment for an assistant doctor, without the input footer.
 * createAssistantOnlineActivity starts the screen with the appointment id in the "admId" extra.
 * afterViewCreated reads that id, finds the ImFragment declared in the layout and calls
 * prepareChat. prepareChat posts an ImAccountReq, and on the ImAccountRes it takes either the
 * patient IM account or the group id as the chat target, filling chatProps and mData. initIm then
 * completes both objects and hands them to the fragment, so it can only run after chatProps has
 * been assigned.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.BHBaseActivity
import com.eltavel.module.onlineoutser.data.ImAccountReq
import com.eltavel.module.onlineoutser.data.ImAccountRes
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.im.fragment.ImFragment
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.other.ChatType
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.ImOperalImplModel
import com.soldenia.common.util.StringsUtils

import java.util.ArrayList

/**
 * 医助查看聊天记录
 */
class AssistantOnlineChattingActivity : BHBaseActivity() {
    /**
     * Chat session data passed to the fragment. prepareChat sets team and groupId, and initIm
     * fills in the remaining fields.
     */
    private val mData = HytData()

    private lateinit var mImChatFragment: ImFragment

    //appointment_id
    private lateinit var admId: String

    private lateinit var viewModel: ImOperalImplModel
    /**
     * Assigned only inside the response handler, and initIm is called only after that assignment;
     * reading it before the response arrives would throw.
     */
    private lateinit var chatProps: ChatProps

    companion object {
        fun createAssistantOnlineActivity(
            context: Context,
            pros: String
        ) {
            val intent = Intent(context, AssistantOnlineChattingActivity::class.java)
            // NEW_TASK lets callers start the screen from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("admId", pros)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assistant_online_chatting
    }

    override fun afterViewCreated() {
        admId = intent.getStringExtra("admId") ?: ""
        // The cast throws at runtime if imchat_fragment in the layout is not an ImFragment.
        mImChatFragment =
            supportFragmentManager.findFragmentById(R.id.imchat_fragment) as ImFragment
        setTitle("聊天记录")
        viewModel = ImOperalImplModel()
        prepareChat()
    }

    private fun prepareChat() {
        val req = ImAccountReq(admId)
        mHttp.post(req)

        mHttp.of<ImAccountRes>(ImAccountRes::class.java)
            .subscribe({ res ->
                if (res.doctorType == 1) {
                    val patImAccount = res.patImAccount
                    // With an empty target, the handler shows a toast and returns, so initIm never
                    // runs and the fragment is never initialised.
                    if (TextUtils.isEmpty(patImAccount)) {
                        ToastUtils.center(
                            mThis as Context,
                            StringsUtils.getString(R.string.onlineoutser_duifangliaotianzhanghaoweikong)
                        )
                        return@subscribe
                    }
                    chatProps = ChatProps(patImAccount, admId)
                    mData.team = false
                    mData.groupId = patImAccount
                    initIm()
                } else {
                    val groupId = res.groupId
                    if (TextUtils.isEmpty(groupId)) {
                        ToastUtils.center(
                            mThis as Context,
                            StringsUtils.getString(R.string.onlineoutser_duifangliaotianzhanghaoweikong)
                        )
                        return@subscribe
                    }
                    chatProps = ChatProps(groupId, admId)
                    mData.team = true
                    mData.groupId = groupId
                    initIm()
                }
            })
    }


    private fun initIm() {
        // The business code is fixed, and the doctor name and head URL are left empty for this
        // history view.
        mData!!.businessCode = "zxzx"
        mData!!.appointmentId = admId
        mData!!.doctorName = ""
        mData!!.doctorHeadUrl = ""
        val adm = admId
        val subIdList: MutableList<String> = ArrayList()
        // The appointment id is the only entry in subIdList.
        subIdList.add(adm)
        chatProps.subIdList = (subIdList)
        // chatType is C2C in both the patient branch and the group branch; only mData.team and
        // groupId differ between them.
        chatProps.chatType = ChatType.C2C
        chatProps.setAssistantDoctor(true)
        chatProps.assistantIMHistory =(true)
        mImChatFragment.initImChat(
            chatProps,
            mData
        )
        // The footer is hidden after initImChat, so the history can be viewed but no messages can
        // be sent.
        mImChatFragment.hideChatFooter()
    }
}
