package com.tormeria.doctor.patient_manager.entity.req

/**
 * 添加患者: the patient, the group (id) and the disease tags chosen on the add-patient screen.
 */
data class AddPatientReq(
    val appCode: String,
    /** 身份证号 */
    val code: String,
    val doctorId: String,
    /** 分组id */
    val id: String?,
    val illnessIds: String?,
    val patientId: String,
    val patientName: String,
    val phone: String,
    val userId: String
)
