package com.tormeria.doctor.patient_manager.entity

/**
 * 患者的随访记录, one page (from 1).
 */
data class VisitRecordParam(
    val doctorId: String,
    val patientId: String,
    val pageIndex: Int,
    val pageSize: Int = 10
)
