/*
 * Binds a patient's follow-up records to the three-text visit row layout, one record per row.
 */
package com.tormeria.doctor.patient_manager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.VisitRecordData

/**
 * One row per follow-up record: plan name, send time and whether the patient has filled it in.
 */
class PatientVisitAdapter(data: MutableList<VisitRecordData.Content>) :
    BaseQuickAdapter<VisitRecordData.Content, BaseViewHolder>(R.layout.module_patient_visit_item, data) {
    override fun convert(helper: BaseViewHolder, item: VisitRecordData.Content) {
        // A missing plan name or send time shows as empty text.
        helper.setText(R.id.visit_name, item.followupPlanName ?: "")
        helper.setText(R.id.visit_time, item.sendTime ?: "")
        // Only status 1 reads 已填写; 0, null or any other value reads 未填写.
        helper.setText(R.id.visit_status, if (item.status == 1) "已填写" else "未填写")
    }
}
