/*
 * Hosts one speed-buy order's chat. onCreate builds a bare FrameLayout container, attaches
 * SpeedBuyOnlineChatFragment to it, and starts the IM chat with the order's HytData. It then loads
 * the order's case from SyncIMApiService. caseRes is the shared state: the top-bar actions, call
 * starts and OnlineCallback getters all read it, and it stays null until a load succeeds. EventBus
 * delivers call requests between register in onCreate and unregister in onDestroy. The container
 * id is saved so that a recreated activity finds its restored fragment.
 */
package com.eltavel.module.onlineoutser.speed_buy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.api.SyncIMApiService
import com.eltavel.module.onlineoutser.data.CaseRes
import com.eltavel.module.onlineoutser.data.SpeedBuyCaseReq
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.video.CallStarter
import com.eltavel.module.onlineoutser.speed_buy.fragment.SpeedBuyOnlineChatFragment
import com.eltavel.module.onlineoutser.ui.adapter.OnlineCallback
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat page of a speed-buy order, opened with the order's ChatProps; it holds the order's
 * chat content (SpeedBuyOnlineChatFragment) in its container, loads the order's case for it and
 * starts the calls the chat asks for. Its top bar writes the order's medical record (开处方) and
 * shows the patient's data (患者数据).
 */
class SpeedBuyOnlineChattingActivity : AppCompatActivity(), OnlineCallback {

    /**
     * Read lazily from the launch intent; null when the extra is missing or is not a ChatProps.
     */
    val props: ChatProps? by lazy { intent.getSerializableExtra(PROPS) as? ChatProps }
    private var caseRes: CaseRes? = null
    private val disposables = CompositeDisposable()
    lateinit var chatFragment: SpeedBuyOnlineChatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            // A restored activity reuses the saved id, so the fragment the system recreated in
            // that container is found again. A saved 0, or no saved state, means a freshly
            // generated id.
            id = savedInstanceState?.getInt(CONTAINER_ID, 0)?.takeIf { it != 0 } ?: android.view.View.generateViewId()
        }
        setContentView(container)
        title = props?.subId
        // Without props there is no order to chat about, so the page closes before any fragment,
        // event registration or load is set up.
        val chatProps = props ?: run { finish(); return }
        chatFragment = supportFragmentManager.findFragmentById(container.id) as? SpeedBuyOnlineChatFragment
            ?: SpeedBuyOnlineChatFragment().also { supportFragmentManager.beginTransaction().add(container.id, it).commitNow() }
        // The chat's message data: fixed application and business codes, the order's subId as the
        // appointment, and the signed-in doctor's name and avatar.
        val data = HytData().apply {
            applicationCode = "jtys"
            businessCode = BUSINESS_CODE
            appointmentId = chatProps.subId
            doctorName = VertifyDataUtil.getInstance().docName
            doctorHeadUrl = VertifyDataUtil.getInstance().headerIcon
        }
        chatFragment.initImChat(chatProps, data)
        EventBus.getDefault().register(this)
        loadCase(chatProps.subId)
    }

    /**
     * A null API service skips the load and leaves caseRes as it was. Success needs code "1" and
     * non-null data; the title then becomes the patient's name, or stays unchanged if that is
     * null. The subscription is held in disposables so onDestroy can drop it.
     */
    private fun loadCase(admId: String?) {
        val api = SyncIMApiService.get() ?: return
        disposables.add(api.getSpeedBuyCase(SpeedBuyCaseReq(admId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.code == "1" && res.data != null) {
                    caseRes = res.data
                    title = res.data?.patientInfo?.patientName ?: title
                }
            }, { ToastUtils.show("病历信息加载失败") }))
    }

    /** The chat asked for a video (0) or voice (1) call with the patient. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoChat(event: ByhCommEvent.ClickVideoChatEvent) {
        val chatProps = props ?: return
        // The patient's name is null until the case has loaded.
        CallStarter.callPatient(this, chatProps, event.type, caseRes?.patientInfo?.patientName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_PRESCRIBE, Menu.NONE, "开处方").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, MENU_PATIENT_DATA, Menu.NONE, "患者数据").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than the two added here go to the default handling.
        if (item.itemId != MENU_PRESCRIBE && item.itemId != MENU_PATIENT_DATA) return super.onOptionsItemSelected(item)
        val res = caseRes
        // Both actions need the case. While it is missing, a tap only shows a wait message and
        // starts another load.
        if (res == null) {
            ToastUtils.show("病历信息加载中，请稍后")
            loadCase(props?.subId)
        } else if (item.itemId == MENU_PRESCRIBE) {
            val user = VertifyDataUtil.getInstance()
            // The record screen gets the case's fields as strings. Gender 1 maps to 男 and any
            // other value, null included, to 女. A null fixedId becomes an empty string.
            SpeedBuyMedicalRecordActivity.start(this, res.preStatus, getAdmId(), res.orderId, user.hospitalId.toString(),
                    res.deptId.toString(), res.deptName.toString(), res.admTime.toString(), res.patientId.toString(),
                    res.patientInfo?.patientName.toString(), res.patientInfo?.age.toString(),
                    if (res.patientInfo?.gender == 1) "男" else "女", res.bgDiagnose, res.drugType, res.fixedId ?: "")
        } else {
            // The patient data screen gets the case's patient id and card number, the chat's IM
            // peer, the signed-in doctor and fromType 1.
            ARouter.getInstance().build(OnlineConsultationRouter.NEW_PATIENT_DATA_INFO_ACTIVITY)
                    .withString("PATIENT_ID_KEY", res.patientId)
                    .withString("PATACCOUNT_ID", props?.peer)
                    .withString("CardId", res.patientInfo?.cardNo)
                    .withString("doctorId", VertifyDataUtil.getInstance().doctorId)
                    .withInt("fromType", 1)
                    .navigation(this)
        }
        // Returned for both handled items, even when only the loading message was shown.
        return true
    }

    override fun getCaseRes(): CaseRes? = caseRes

    /**
     * The order's subId serves as the admission id; empty when there are no props.
     */
    override fun getAdmId(): String = props?.subId ?: ""

    override fun getPatImAccount(): String? = props?.peer

    override fun onClickTeamReferral() {
        // Team referral works on this order with the speed-buy business code and the chat
        // fragment.
        com.eltavel.module.onlineoutser.helper.TeamReferralHelper.start(this, getAdmId(), BUSINESS_CODE, chatFragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A fragment's id is the container id it was added to. The check skips saving when
        // onCreate ended early without a fragment.
        if (::chatFragment.isInitialized) outState.putInt(CONTAINER_ID, chatFragment.id)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Disposing pending case loads keeps a late result from touching the destroyed page.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PROPS = "props"
        private const val CONTAINER_ID = "containerId"
        const val MENU_PRESCRIBE = 1
        const val MENU_PATIENT_DATA = 2
        /** The business of the speed-buy orders' messages. */
        const val BUSINESS_CODE = "zkFast"

        @JvmStatic
        fun launch(context: Context, props: ChatProps) {
            val intent = Intent(context, SpeedBuyOnlineChattingActivity::class.java).putExtra(PROPS, props)
            // Starting an activity from a non-Activity context requires a new task flag, or
            // Android refuses the start.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
