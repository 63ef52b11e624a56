package com.tormeria.doctor.patient_manager.entity

/**
 * 查询患者详情 (NDE)
 */
data class NdePatientDetailParam(
    val patientId: String
)
