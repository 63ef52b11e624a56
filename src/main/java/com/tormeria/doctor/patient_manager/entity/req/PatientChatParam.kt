package com.tormeria.doctor.patient_manager.entity.req

/**
 * 创建患教聊天室
 */
data class PatientChatParam(
    val patientId: String,
    val doctorId: String,
    val doctorName: String
)
