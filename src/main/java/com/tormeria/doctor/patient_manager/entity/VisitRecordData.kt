/*
 * Holds one page of follow-up records whose Content rows PatientVisitAdapter binds; the page
 * itself may be null.
 */
package com.tormeria.doctor.patient_manager.entity

/**
 * One page of a patient's follow-up records.
 */
data class VisitRecordData(
    val content: List<Content>?
) {
    data class Content(
        /** 随访计划名称 */
        val followupPlanName: String?,
        /** 发送时间 */
        val sendTime: String?,
        /** 0 未填写, 1 已填写 */
        val status: Int?
    )
}
