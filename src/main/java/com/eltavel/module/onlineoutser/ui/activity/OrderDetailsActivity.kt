/*
 * Shows one order's detail and lets the doctor take it when it is still waiting. goStart wires the
 * buttons and requests the detail, and show fills the views from the server's answer. receive
 * posts the take request; on success it tells listening screens to reload, opens the
 * consultation's chat and closes itself. On failure it re-reads the detail. The admId from the
 * intent keys every request and navigation, and disposables holds the take request's subscription
 * until onDestroy.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.StartAdmReq
import com.eltavel.module.onlineoutser.data.res.AdvisoryDetailResEntity
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.utils.im.ImStatus
import com.eltavel.module.onlineoutser.vp.model.DocOptImplModule
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.byh.provider.IOnlineConsuImPageProvider
import com.soldenia.common.rx.ProgressObserver
import com.soldenia.doctor.worktable.util.TimeUtil
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * 會診單详情: one consultation / follow-up order of the order list (extra admId), as the doctor
 * sees it (queryDocAdvisoryDetail). An order waiting to be taken can be taken here (接诊); the
 * consultation's chat then opens. 聊天记录 shows the order's chat history.
 */
class OrderDetailsActivity : BaseActivity() {

    /**
     * Source of both requests, the detail query and the take (consultationIm).
     */
    private val model = DocOptImplModule()
    private val disposables = CompositeDisposable()
    /**
     * Read once on first use; a missing extra becomes "", and that value is still sent to the
     * server and passed on.
     */
    private val admId: String by lazy { intent.getStringExtra("admId") ?: "" }

    override fun getContentLayoutId(): Int = R.layout.onlineoutser_activity_order_details

    /**
     * Listeners are set before the first request, so the buttons work even while the detail is
     * loading.
     */
    override fun goStart() {
        findViewById<View>(R.id.order_details_back).setOnClickListener { finish() }
        findViewById<View>(R.id.order_details_receive).setOnClickListener { receive() }
        findViewById<View>(R.id.order_details_history).setOnClickListener {
            // The history opens whatever the order's status is, keyed only by admId.
            AssistantOnlineChattingActivity.createAssistantOnlineActivity(this, admId)
        }
        reqDetail()
    }

    /**
     * Also called after a failed take, so the status and the receive button reflect what the
     * server now reports.
     */
    private fun reqDetail() {
        model.queryDocAdvisoryDetail(admId)
                .subscribe(object : ProgressObserver<ResponseBody<AdvisoryDetailResEntity>>(this) {
                    override fun onReqNext(t: ResponseBody<AdvisoryDetailResEntity>) {
                        // A response without data leaves the views as they were.
                        t.data?.let { show(it) }
                    }
                })
    }

    private fun show(order: AdvisoryDetailResEntity) {
        // Gender 1 gives "男" and any other value gives "女"; a 30-year-old with gender 2 shows as
        // name/女/30岁.
        text(R.id.order_details_patient, order.patientName + "/" + (if (order.gender == 1) "男" else "女") + "/" + order.patientAge + "岁")
        text(R.id.order_details_type, ImStatus.getTypeMsgGroup(order.servType, order.doctorType))
        text(R.id.order_details_status, ImStatus.getOrderDetailStatus(order.voStatus, order.servType).desc)
        // admCreateTime goes through TimeUtil with a full date-and-seconds pattern.
        text(R.id.order_details_time, TimeUtil.getFormatTime(order.admCreateTime, "yyyy-MM-dd HH:mm:ss"))
        text(R.id.order_details_description, order.description)
        // The take button exists only while ImStatus says the order is waiting to be taken, so
        // receive can't be reached for other states.
        findViewById<View>(R.id.order_details_receive).visibility =
                if (ImStatus.isTobeReceived(order.voStatus)) View.VISIBLE else View.GONE
    }

    private fun text(id: Int, value: String?) {
        // A null value shows as empty text rather than being skipped, which clears any earlier
        // text.
        findViewById<TextView>(id).text = value ?: ""
    }

    /** 接诊: the order is taken, the list is asked again and the consultation's chat opens. */
    private fun receive() {
        // Code "1" is the only success. Any other code shows the server's message, or the fixed
        // failure text if it has none, and refreshes the detail. A stream error only shows the
        // failure toast.
        disposables.add(model.consultationIm(StartAdmReq(admId)).subscribe({ t ->
            if (t.code != "1") {
                ToastUtils.show(t.msg ?: "接诊失败")
                reqDetail()
                return@subscribe
            }
            // ReferOrderActivity subscribes to this event and reloads its order list, so the taken
            // order's state and countdown update there.
            EventBus.getDefault().post(ByhCommEvent.UpdateConsuList(admId))
            // The route resolves to a provider object, not a screen; it must implement
            // IOnlineConsuImPageProvider for the cast to hold.
            val chat = ARouter.getInstance().build(OnlineConsultationRouter.ONLINE_CONSU_IMPAGE)
                    .navigation(this) as IOnlineConsuImPageProvider
            chat.startImPage(admId, IOnlineConsuImPageProvider.ONLINE_JUMPTYPE)
            // The detail closes after the chat is started, so going back from the chat skips it.
            finish()
        }, { ToastUtils.show("接诊失败") }))
    }

    override fun onDestroy() {
        // Disposes a take request that is still pending, so its callbacks can't touch this
        // finished activity.
        disposables.clear()
        super.onDestroy()
    }
}
