/*
 * Lists the nursing appointments for the doctor id held by VertifyDataUtil and opens
 * HtNurseDetailsActivity for the row tapped. The list reloads in every onResume, so returning from
 * a detail shows updated statuses. statusName turns status codes into labels and is shared with
 * the detail screen.
 */
package com.tormeria.nuringcare.activity.ht

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.ProgressDialogObserver
import com.soldenia.doctor.R
import com.tormeria.nuringcare.entity.res.ht.data.AppointmentDetailData
import com.tormeria.nuringcare.model.NurseModel

/** 护理中心: the doctor's nursing appointments; a tap opens one. */
class HtNurseNewActivity : BaseActivity() {
    private val model by lazy { NurseModel() }

    private val adapter = object : BaseQuickAdapter<AppointmentDetailData, BaseViewHolder>(R.layout.module_patient_list_item, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: AppointmentDetailData) {
            // Each row is one text, with patient, service and status label separated by spaces.
            helper.setText(R.id.item_text, "${item.patientName} ${item.serviceName} ${statusName(item.appointmentStatus)}")
        }
    }

    override fun getContentLayoutId(): Int = R.layout.module_patient_list_layout

    override fun goStart() {
        findViewById<RecyclerView>(R.id.list_content).run {
            layoutManager = LinearLayoutManager(this@HtNurseNewActivity)
            adapter = this@HtNurseNewActivity.adapter
        }
        // Reads the tapped row from adapter.data at click time, so the position matches the list
        // last set by setNewData.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            HtNurseDetailsActivity.startSelf(this, adapter.data[position].appointmentViewId)
        })
    }

    override fun onResume() {
        super.onResume()
        model.appointmentList(VertifyDataUtil.getInstance().doctorId)
            .subscribe(object : ProgressDialogObserver<ResponseBody<List<AppointmentDetailData>>>() {
                override fun onNext(t: ResponseBody<List<AppointmentDetailData>>) {
                    // A null list clears the rows instead of keeping the old ones.
                    adapter.setNewData(t.data ?: emptyList())
                }

                override fun attachContext(): Context = this@HtNurseNewActivity
            })
    }

    companion object {
        /**
         * Null, or any code outside 1 to 5, gives an empty label. For example, statusName(4) is
         * 已完成 and statusName(null) is "". DialogUtils sets 3 when a service starts, and that maps
         * to 服务中.
         */
        fun statusName(status: Int?): String = when (status) {
            1 -> "待接单"
            2 -> "待服务"
            3 -> "服务中"
            4 -> "已完成"
            5 -> "已取消"
            else -> ""
        }
    }
}
