/*
 * Shows the doctor's patient reports as a list with one line per row. goStart first wires the list
 * view to the single-text adapter. It then asks Model for the reports of the doctor and app code
 * that ParamsUtils supplies, and replaces the adapter's rows each time an answer arrives.
 */
package com.tormeria.doctor.patient_manager.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.res.PatientReportsRes
import com.soldenia.common.base.rmvp.BaseActivity

/**
 * 患者报到: the patients who reported to the doctor (select_patient_report_log), each with
 * whether the doctor still has to handle it. Opened by the patient-report push (hzbd) and the
 * notice list.
 */
class PatientReportsActivity : BaseActivity() {

    private val api by lazy { Model() }

    private val adapter = object : BaseQuickAdapter<PatientReportsRes, BaseViewHolder>(R.layout.module_patient_list_item, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: PatientReportsRes) {
            // Status "0" reads 待处理, and any other value, null included, reads 已处理. A missing name
            // becomes empty text, so such a row starts with the two spaces.
            helper.setText(R.id.item_text, "${item.patientName ?: ""}  ${if (item.status == "0") "待处理" else "已处理"}")
        }
    }

    override fun getContentLayoutId(): Int = R.layout.module_patient_list_layout

    override fun goStart() {
        findViewById<RecyclerView>(R.id.list_content).run {
            layoutManager = LinearLayoutManager(this@PatientReportsActivity)
            adapter = this@PatientReportsActivity.adapter
        }
        // A null body or null data empties the list rather than keeping the earlier rows.
        api.selectPatientReport(ParamsUtils.getDoctorId(), ParamsUtils.getAppCode()).observe(this) { body ->
            adapter.setNewData(body?.data?.toMutableList() ?: mutableListOf())
        }
    }
}
