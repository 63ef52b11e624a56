/*
 * Runs one consultation chat. onCreate requests the order's IM account and its case together; only
 * when both reply and the account code is "1" does openChat build the ChatProps and HytData, set
 * the footer functions and start OnlineChatFragment. caseRes, chatProps and groupCallOn are shared
 * by the menu, the call handlers and the OnlineCallback getters, and stay null or false until the
 * replies arrive. The EventBus listening lasts from registration in onCreate until onDestroy, and
 * every request joins disposables, which onDestroy clears.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.eltavel.module.onlineoutser.helper.IMTopBarClickHelper
import com.eltavel.module.onlineoutser.helper.TeamReferralHelper
import com.eltavel.module.onlineoutser.data.GroupGetVideoParam
import com.eltavel.module.onlineoutser.data.GroupVideoParam
import com.eltavel.module.onlineoutser.vp.model.TeamReferralModel
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.data.CaseReq
import com.eltavel.module.onlineoutser.data.CaseRes
import com.eltavel.module.onlineoutser.data.ImAccountReq
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.other.ChatType
import com.eltavel.module.onlineoutser.im.video.CallStarter
import com.eltavel.module.onlineoutser.ui.adapter.OnlineCallback
import com.eltavel.module.onlineoutser.ui.fragment.OnlineChatFragment
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.widget.FuncPanel
import com.eltavel.module.onlineoutser.R
import com.alibaba.android.arouter.launcher.ARouter
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat page of an online consultation order (subId: the admission): the order's IM accounts
 * (the patient's, or the team's group) and its case are asked for, then the chat content
 * (OnlineChatFragment) opens on them; the calls the chat asks for start here.
 */
class OnlineChattingActivity : AppCompatActivity(), OnlineCallback {
    /**
     * Read once from the PROPS extra that launch puts. Its subId is the admission id used by every
     * request, and getAdmId gives "" when it is missing.
     */
    private val props: ChatProps? by lazy { intent.getSerializableExtra(PROPS) as? ChatProps }
    /**
     * Null until the case reply arrives; the menu, the family functions and the forms all read it.
     */
    private var caseRes: CaseRes? = null
    /**
     * The ChatProps handed to the chat fragment, null until openChat runs; call clicks before that
     * are ignored.
     */
    private var chatProps: ChatProps? = null
    private val disposables = CompositeDisposable()
    /** A call of the team's group was started from here and is not yet marked ended. */
    private var groupCallOn = false
    /**
     * Set after the container exists; onCreate can finish before assigning it.
     */
    lateinit var chatFragment: OnlineChatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            // A saved id other than 0 is reused so the fragment restored into it is found below.
            id = savedInstanceState?.getInt(CONTAINER_ID, 0)?.takeIf { it != 0 } ?: android.view.View.generateViewId()
        }
        setContentView(container)
        // Without props or subId the page closes at once, before EventBus registration.
        val admId = props?.subId ?: run { finish(); return }
        title = admId
        chatFragment = supportFragmentManager.findFragmentById(container.id) as? OnlineChatFragment
            ?: OnlineChatFragment().also { supportFragmentManager.beginTransaction().add(container.id, it).commitNow() }
        EventBus.getDefault().register(this)
        val api = ApiService.get()
        // zip waits for both replies and pairs them. If either request fails, the error handler
        // shows one toast and the chat is not opened.
        disposables.add(Observable.zip(api.queryImAccount(ImAccountReq(admId)), api.getCase(CaseReq(admId)),
            BiFunction { account: com.eltavel.module.onlineoutser.data.BaseResponse<com.eltavel.module.onlineoutser.data.ImAccountRes>,
                         case: com.eltavel.module.onlineoutser.data.BaseResponse<CaseRes> -> Pair(account, case) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (account, case) ->
                val res = account.data
                // The account service marks success with the string "1". A failing code or empty
                // data stops here with the server's message, or a fixed one when msg is null.
                if (account.code != "1" || res == null) {
                    ToastUtils.show(account.msg ?: "获取聊天账号失败")
                    return@subscribe
                }
                // Set before openChat, because familyFuncs and the patient's gender read it.
                caseRes = case.data
                // Rebuilds the menu so the delay item's label follows the loaded servType.
                invalidateOptionsMenu()
                case.data?.patientInfo?.patientName?.let { title = it }
                // doctorType 1 chats one-to-one with patImAccount; any other value uses the team's
                // groupId, so doctorType 2 opens the group.
                val team = res.doctorType != 1
                val peer = if (team) res.groupId else res.patImAccount
                if (peer.isNullOrEmpty()) {
                    ToastUtils.show("对方聊天账号为空")
                    return@subscribe
                }
                openChat(admId, peer, team)
            }, { ToastUtils.show("获取聊天账号失败") }))
    }

    private fun openChat(admId: String, peer: String, team: Boolean) {
        val chat = ChatProps(peer, admId).apply {
            chatType = if (team) ChatType.Group else ChatType.C2C
            gender = caseRes?.patientInfo?.gender ?: 0
        }
        chatProps = chat
        val data = HytData().apply {
            applicationCode = "jtys"
            businessCode = "zxzx"
            appointmentId = admId
            groupId = if (team) peer else null
            this.team = team
            doctorName = VertifyDataUtil.getInstance().docName
            doctorHeadUrl = VertifyDataUtil.getInstance().headerIcon
        }
        // The footer is set before initImChat; family items join only when the loaded case has
        // rightsAndInterests 1.
        chatFragment.setFooterFuncs(funcs() + familyFuncs())
        chatFragment.initImChat(chat, data)
    }

    /** The consultation chat's functions: calls, recommendations, team referral, pass, closing the service. */
    private fun funcs(): List<FuncPanel.Item> = listOf(
        FuncPanel.Item("视频问诊", R.drawable.ic_video_item, "video"),
        FuncPanel.Item("语音问诊", R.drawable.ic_audio_item, "audio"),
        FuncPanel.Item("电话问诊", R.drawable.ic_tel_item, "telPhone"),
        FuncPanel.Item("推荐医生", R.drawable.ic_func_item, "doctorRecommend"),
        FuncPanel.Item("推荐文章", R.drawable.ic_func_item, "articleRecommend"),
        FuncPanel.Item("其他服务", R.drawable.ic_func_item, "otherRecommend"),
        FuncPanel.Item("团队转诊", R.drawable.ic_func_item, "teamReferral"),
        FuncPanel.Item("过号", R.drawable.ic_func_item, "overNumber"),
        FuncPanel.Item("关闭图文", R.drawable.ic_func_item, "closeIM")
    )

    /**
     * The chat asked for a video (0) or voice (1) call with the patient. In the team's group, one
     * call at a time: the group's video status is read, and set on (1) for this call, off (0)
     * when the chat is back from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoChat(event: ByhCommEvent.ClickVideoChatEvent) {
        // Clicks before openChat has run are dropped.
        val chat = chatProps ?: return
        // One-to-one chats call the patient directly, without the group status.
        if (chat.chatType != ChatType.Group) {
            CallStarter.callPatient(this, chat, event.type, caseRes?.patientInfo?.patientName)
            return
        }
        val model = TeamReferralModel()
        // The status read and the status update run as one chain: flatMap reaches the update only
        // when the read returned code 200 and a videoStatus other than 1.
        disposables.add(model.getGroupVideoStatus(GroupGetVideoParam(chat.peer, getAdmId()))
            .flatMap { res ->
                if (res.code != 200) throw IllegalStateException(res.msg)
                // Throwing inside flatMap sends the chain to the error handler, which shows the
                // exception's message, here the busy text; other errors show a fixed network text.
                if (res.data?.videoStatus == 1) throw IllegalStateException("群内视频通话进行中")
                // The status is set to 1 for this group and admission before the call starts.
                model.updateGroupVideoStatus(GroupVideoParam(chat.peer, getAdmId(), 1))
            }
            .subscribe({ res ->
                if (res.code != 200) return@subscribe ToastUtils.show(res.msg)
                // Marks the call so that onResume resets the status once this page resumes.
                groupCallOn = true
                CallStarter.callPatient(this, chat, event.type, caseRes?.patientInfo?.patientName)
            }, { ToastUtils.show(if (it is IllegalStateException) it.message else "网络异常") }))
    }

    override fun onResume() {
        super.onResume()
        val chat = chatProps
        // Returns unless a group call was started here; the flag is cleared first so a later
        // resume does not send 0 again.
        if (!groupCallOn || chat == null) return
        groupCallOn = false
        // Errors are ignored, and since the flag is already cleared, a failed reset is not sent
        // again.
        disposables.add(TeamReferralModel().updateGroupVideoStatus(GroupVideoParam(chat.peer, getAdmId(), 0)).subscribe({ }, { }))
    }

    /** The chat's image-and-text service was closed: the page closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseChat(event: ByhCommEvent.ClosePatientIMChat) {
        finish()
    }

    /** A family doctor's order (the patient holds its rights) also recommends signing and opens the plan templates. */
    private fun familyFuncs(): List<FuncPanel.Item> = if (caseRes?.rightsAndInterests != 1) emptyList() else listOf(
        FuncPanel.Item("推荐签约医生", R.drawable.ic_func_item, "patientDoctorRecommend"),
        FuncPanel.Item("家医模板", R.drawable.ic_func_item, "patientDoctorVisit")
    )

    /** The top bar: prescribe (after the record when none is written yet) and diagnose. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_PRESCRIBE, Menu.NONE, "开处方").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, MENU_DIAGNOSE, Menu.NONE, "诊断").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The order's forms, in the overflow: opinion (plain, and with the doctor's templates),
        // refund, appeal, time extension, complaint.
        menu.add(Menu.NONE, OPINION, Menu.NONE, R.string.onlineoutser_zhenliaoyijian)
        menu.add(Menu.NONE, MENU_OPINION_TEMPLATES, Menu.NONE, "意见模板")
        menu.add(Menu.NONE, REFUND, Menu.NONE, R.string.onlineoutser_tuikuanshenqing)
        menu.add(Menu.NONE, APPEAL, Menu.NONE, R.string.onlineoutser_shensu)
        // servType 2 picks the onlineoutser_zixunyanzhang label and any other value the
        // onlineoutser_fuzhenyanzhang one. On the first build caseRes is null, so the second label
        // shows until invalidateOptionsMenu runs after the case loads.
        menu.add(Menu.NONE, MENU_DELAY, Menu.NONE, if (caseRes?.servType == 2) R.string.onlineoutser_zixunyanzhang else R.string.onlineoutser_fuzhenyanzhang)
        menu.add(Menu.NONE, MENU_COMPLAINT, Menu.NONE, "投诉")
        return true
    }

    /** Opens the order's form of the menu item, with the extras that the form reads from the case. */
    private fun openForm(itemId: Int, res: CaseRes) {
        // The three RefuseActivity forms get the menu id itself as JUMP_TYPE; REFUND, for example,
        // passes 17460.
        val form = when (itemId) {
            OPINION, REFUND, APPEAL -> Intent(this, RefuseActivity::class.java).putExtra("JUMP_TYPE", itemId)
            MENU_DELAY -> Intent(this, DelayActivity::class.java).putExtra("docType", res.docType)
            MENU_COMPLAINT -> Intent(this, ComplaintActivity::class.java)
            else -> {
                // Only MENU_OPINION_TEMPLATES reaches here; it routes by ARouter with admId alone
                // and without the case extras.
                ARouter.getInstance().build(OnlineConsultationRouter.DIATREATSUGG_PAGE).withString("admId", getAdmId()).navigation(this)
                return
            }
        }
        // Every other form gets admId, dealSeq and servType from the case.
        startActivity(form.putExtra("admId", getAdmId()).putExtra("dealSeq", res.dealSeq).putExtra("servType", res.servType))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = caseRes
        // Items this page did not add go to the default handling.
        if (item.itemId !in listOf(MENU_PRESCRIBE, MENU_DIAGNOSE, OPINION, MENU_OPINION_TEMPLATES, REFUND, APPEAL, MENU_DELAY, MENU_COMPLAINT)) return super.onOptionsItemSelected(item)
        // All eight items wait for the case; until it loads, each one only shows a toast.
        if (res == null) {
            ToastUtils.show("病历信息加载中，请稍后")
        } else if (item.itemId != MENU_PRESCRIBE && item.itemId != MENU_DIAGNOSE) {
            openForm(item.itemId, res)
        } else if (item.itemId == MENU_PRESCRIBE) {
            IMTopBarClickHelper.clickDrugPres2(this, getAdmId(), res, false)
        } else {
            IMTopBarClickHelper.clickDrugPres(res)
        }
        return true
    }

    /**
     * This and the two getters below serve OnlineCallback and give null or "" until the replies
     * have arrived.
     */
    override fun getCaseRes(): CaseRes? = caseRes

    override fun getAdmId(): String = props?.subId ?: ""

    override fun getPatImAccount(): String? = chatProps?.peer

    override fun onClickTeamReferral() {
        TeamReferralHelper.start(this, getAdmId(), "zxzx", chatFragment)
    }

    override fun onBackPressed() {
        // The chat fragment may use the back press; the page closes only if it returns false.
        if (!chatFragment.backPress()) super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // isInitialized covers a page that finished in onCreate before the fragment was set.
        if (::chatFragment.isInitialized) outState.putInt(CONTAINER_ID, chatFragment.id)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clearing disposes pending account, case and group-status requests so their callbacks do
        // not touch a finished page.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PROPS = "props"
        private const val CONTAINER_ID = "containerId"
        const val MENU_PRESCRIBE = 1
        const val MENU_DIAGNOSE = 2
        const val MENU_OPINION_TEMPLATES = 3
        const val MENU_DELAY = 4
        const val MENU_COMPLAINT = 5
        /** RefuseActivity's JUMP_TYPEs: medical opinion, refund, appeal. */
        const val OPINION = 17459
        const val REFUND = 17460
        const val APPEAL = 17461

        @JvmStatic
        fun launch(context: Context, props: ChatProps) {
            val intent = Intent(context, OnlineChattingActivity::class.java).putExtra(PROPS, props)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
