package com.eltavel.module.onlineoutser.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.eltavel.module.onlineoutser.helper.IMTopBarClickHelper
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
    private val props: ChatProps? by lazy { intent.getSerializableExtra(PROPS) as? ChatProps }
    private var caseRes: CaseRes? = null
    private var chatProps: ChatProps? = null
    private val disposables = CompositeDisposable()
    lateinit var chatFragment: OnlineChatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(container)
        val admId = props?.subId ?: run { finish(); return }
        title = admId
        chatFragment = OnlineChatFragment()
        supportFragmentManager.beginTransaction().add(container.id, chatFragment).commitNow()
        EventBus.getDefault().register(this)
        val api = ApiService.get()
        disposables.add(Observable.zip(api.queryImAccount(ImAccountReq(admId)), api.getCase(CaseReq(admId)),
            BiFunction { account: com.eltavel.module.onlineoutser.data.BaseResponse<com.eltavel.module.onlineoutser.data.ImAccountRes>,
                         case: com.eltavel.module.onlineoutser.data.BaseResponse<CaseRes> -> Pair(account, case) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (account, case) ->
                val res = account.data
                if (account.code != "1" || res == null) {
                    ToastUtils.show(account.msg ?: "获取聊天账号失败")
                    return@subscribe
                }
                caseRes = case.data
                case.data?.patientInfo?.patientName?.let { title = it }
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
        chatFragment.setFooterFuncs(funcs() + familyFuncs())
        chatFragment.initImChat(chat, data)
    }

    /** The consultation chat's functions: calls, recommendations, pass, closing the service. */
    private fun funcs(): List<FuncPanel.Item> = listOf(
        FuncPanel.Item("视频问诊", R.drawable.ic_video_item, "video"),
        FuncPanel.Item("语音问诊", R.drawable.ic_audio_item, "audio"),
        FuncPanel.Item("电话问诊", R.drawable.ic_tel_item, "telPhone"),
        FuncPanel.Item("推荐医生", R.drawable.ic_func_item, "doctorRecommend"),
        FuncPanel.Item("推荐文章", R.drawable.ic_func_item, "articleRecommend"),
        FuncPanel.Item("其他服务", R.drawable.ic_func_item, "otherRecommend"),
        FuncPanel.Item("过号", R.drawable.ic_func_item, "overNumber"),
        FuncPanel.Item("关闭图文", R.drawable.ic_func_item, "closeIM")
    )

    /** The chat asked for a video (0) or voice (1) call with the patient. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoChat(event: ByhCommEvent.ClickVideoChatEvent) {
        val chat = chatProps ?: return
        CallStarter.callPatient(this, chat, event.type, caseRes?.patientInfo?.patientName)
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
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = caseRes
        if (item.itemId != MENU_PRESCRIBE && item.itemId != MENU_DIAGNOSE) return super.onOptionsItemSelected(item)
        if (res == null) {
            ToastUtils.show("病历信息加载中，请稍后")
        } else if (item.itemId == MENU_PRESCRIBE) {
            IMTopBarClickHelper.clickDrugPres2(this, getAdmId(), res, false)
        } else {
            IMTopBarClickHelper.clickDrugPres(res)
        }
        return true
    }

    override fun getCaseRes(): CaseRes? = caseRes

    override fun getAdmId(): String = props?.subId ?: ""

    override fun getPatImAccount(): String? = chatProps?.peer

    override fun onClickTeamReferral() {
    }

    override fun onBackPressed() {
        if (!chatFragment.backPress()) super.onBackPressed()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PROPS = "props"
        const val MENU_PRESCRIBE = 1
        const val MENU_DIAGNOSE = 2

        @JvmStatic
        fun launch(context: Context, props: ChatProps) {
            val intent = Intent(context, OnlineChattingActivity::class.java).putExtra(PROPS, props)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
