/*
 * Builds its layout in code: a FrameLayout whose id survives recreation holds one
 * YiDongOnlineChatFragment, which is reused after a restore rather than added twice. The fragment
 * gets the props from the intent and a HytData carrying the family-doctor codes. The case fetched
 * afterwards supplies the title, and the patient's name for calls, which arrive as EventBus
 * events.
 */
package com.eltavel.module.onlineoutser.familydoctor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.data.CaseReq
import com.eltavel.module.onlineoutser.data.CaseRes
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.video.CallStarter
import com.eltavel.module.onlineoutser.ui.adapter.OnlineCallback
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat page of a family-doctor consultation, opened with its ChatProps (ImPageProvider's
 * startFamilyImPage): it holds the consultation's chat content (YiDongOnlineChatFragment), loads
 * the consultation's case for it and starts the calls the chat asks for.
 */
class YiDongOnlineChattingActivity : AppCompatActivity(), OnlineCallback {

    /**
     * Read on first access; a missing extra, or one that is not a ChatProps, gives null, and
     * onCreate then finishes.
     */
    val props: ChatProps? by lazy { intent.getSerializableExtra(PROPS) as? ChatProps }
    private var caseRes: CaseRes? = null
    private val disposables = CompositeDisposable()
    private var containerId = android.view.View.NO_ID
    lateinit var chatFragment: YiDongOnlineChatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            // A restored container takes its old id, so the fragment manager finds the container
            // of the restored fragment; a fresh start takes a generated id.
            id = savedInstanceState?.takeIf { it.containsKey(CONTAINER_ID) }?.getInt(CONTAINER_ID)
                ?: android.view.View.generateViewId()
        }
        containerId = container.id
        setContentView(container)
        title = props?.subId
        // Without props there is no peer or order, so the activity closes before adding the
        // fragment.
        val chatProps = props ?: run { finish(); return }
        // commitNow attaches a new fragment at once; if its views are not made yet, initImChat
        // below is queued until ImFragment's initEvent runs.
        chatFragment = supportFragmentManager.findFragmentById(container.id) as? YiDongOnlineChatFragment
            ?: YiDongOnlineChatFragment().also {
                supportFragmentManager.beginTransaction().add(container.id, it).commitNow()
            }
        // applicationCode and businessCode tag the texts this chat sends, and businessCode also
        // selects the history it loads.
        val data = HytData().apply {
            applicationCode = "jtys"
            businessCode = BUSINESS_CODE
            appointmentId = chatProps.subId
            doctorName = VertifyDataUtil.getInstance().docName
            doctorHeadUrl = VertifyDataUtil.getInstance().headerIcon
        }
        chatFragment.initImChat(chatProps, data)
        EventBus.getDefault().register(this)
        // Errors are ignored: on failure caseRes stays null, the title keeps the order id, and
        // calls go out with no patient name.
        disposables.add(ApiService.get().getCase(CaseReq(chatProps.subId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.code == "1" && res.data != null) {
                    caseRes = res.data
                    title = res.data?.patientInfo?.patientName ?: title
                }
            }, { }))
    }

    /** The chat asked for a video (0) or voice (1) call with the patient. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoChat(event: ByhCommEvent.ClickVideoChatEvent) {
        val chatProps = props ?: return
        // The name is null while the case has not loaded, or when loading it failed.
        CallStarter.callPatient(this, chatProps, event.type, caseRes?.patientInfo?.patientName)
    }

    override fun getCaseRes(): CaseRes? = caseRes

    /**
     * Returns "" when props are missing, so the result is never null.
     */
    override fun getAdmId(): String = props?.subId ?: ""

    override fun getPatImAccount(): String? = props?.peer

    override fun onClickTeamReferral() {
        // BUSINESS_CODE goes to the helper as the service code that filters its doctor list.
        com.eltavel.module.onlineoutser.helper.TeamReferralHelper.start(this, getAdmId(), BUSINESS_CODE, chatFragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreate can give the new container the id the restored fragment expects.
        outState.putInt(CONTAINER_ID, containerId)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PROPS = "props"
        private const val CONTAINER_ID = "containerId"
        /** The business of the family-doctor consultations' messages. */
        const val BUSINESS_CODE = "familyDoctor"

        @JvmStatic
        fun launch(context: Context, props: ChatProps) {
            val intent = Intent(context, YiDongOnlineChattingActivity::class.java).putExtra(PROPS, props)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
