/*
 * Shows one nursing appointment and lets its parts act on it. goStart hands this activity to the
 * bottom, record and pj helpers. Each onResume fetches the detail by the "id" extra, and show
 * stores it in data and passes it to each helper with its container. The helpers call back through
 * NurseDetailsBusiness: refreshDetailsInfo fetches again, and endServer moves the stored
 * appointment to bottom.serveEnd.
 */
package com.tormeria.nuringcare.activity.ht

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.widget.ProgressDialogObserver
import com.soldenia.doctor.R
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.hlzh_details.NurseBottomBusinessImp
import com.tormeria.nuringcare.hlzh_details.NurseRecordBusinessImp
import com.tormeria.nuringcare.hlzh_details.PjBusinessImp
import com.tormeria.nuringcare.inter.NurseDetailsBusiness
import com.tormeria.nuringcare.model.NurseModel
import com.tormeria.nuringcare.new_model.widget.HLZHLinerLayout
import com.tormeria.nuringcare.weight.HLZHBottomLinerLayout

/**
 * A nursing appointment (extra "id"): the patient and service, the assessment and the record
 * rows, and the bottom bar; each part is drawn by its hlzh_details business by status.
 */
class HtNurseDetailsActivity : BaseActivity(), NurseDetailsBusiness {
    private val model by lazy { NurseModel() }
    private val bottom = NurseBottomBusinessImp()
    private val record = NurseRecordBusinessImp()
    private val pj = PjBusinessImp()
    private var data: AppointmentDetailData? = null

    override fun getContentLayoutId(): Int = R.layout.hlzh_details_layout

    override fun goStart() {
        bottom.initM(this)
        record.initM(this)
        pj.initM(this)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume means that returning from another screen redraws the current
        // state.
        refreshDetailsInfo(false)
    }

    override fun refreshDetailsInfo(showLoading: Boolean) {
        // A missing extra is sent as an empty id rather than null.
        model.appointmentDetail(intent.getStringExtra("id") ?: "")
            .subscribe(object : ProgressDialogObserver<ResponseBody<AppointmentDetailData>>() {
                override fun onNext(t: ResponseBody<AppointmentDetailData>) {
                    // A response without data leaves both the screen and data unchanged.
                    t.data?.let { show(it) }
                }

                override fun attachContext(): Context = this@HtNurseDetailsActivity
            })
    }

    private fun show(m: AppointmentDetailData) {
        // Kept so endServer can act on the last appointment shown.
        data = m
        findViewById<TextView>(R.id.hlzh_detail_info).text =
            "${m.patientName} ${m.serviceName} ${m.appointmentTime ?: ""} ${HtNurseNewActivity.statusName(m.appointmentStatus)}"
        // All three helpers receive the same appointment and this activity, so any of them can
        // call refreshDetailsInfo or endServer back.
        pj.handleBusiness(m, findViewById<HLZHLinerLayout>(R.id.hlzh_detail_pj), this)
        record.handleBusiness(m, findViewById<HLZHLinerLayout>(R.id.hlzh_detail_record), this)
        bottom.handleBusiness(m, findViewById<HLZHBottomLinerLayout>(R.id.hlzh_detail_bottom), this)
    }

    override fun endServer() {
        // Does nothing until a detail has loaded.
        val m = data ?: return
        // The target status comes from the bottom helper's serveEnd, not from a constant here.
        model.updateStatus(m.appointmentViewId, bottom.serveEnd)
            .subscribe(object : ProgressDialogObserver<ResponseBody<Any>>() {
                override fun onNext(t: ResponseBody<Any>) {
                    ToastUtils.showShort("服务已结束")
                    // The refetch redraws all three parts with the new status.
                    refreshDetailsInfo(true)
                }

                override fun attachContext(): Context = this@HtNurseDetailsActivity
            })
    }

    companion object {
        /**
         * The id may be null; refreshDetailsInfo then fetches with an empty id.
         */
        fun startSelf(context: Context, id: String?) {
            context.startActivity(Intent(context, HtNurseDetailsActivity::class.java).putExtra("id", id))
        }
    }
}
