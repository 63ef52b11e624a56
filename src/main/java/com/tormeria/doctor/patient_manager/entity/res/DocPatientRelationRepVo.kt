package com.tormeria.doctor.patient_manager.entity.res

/**
 * 医患关系: a patient as the doctor sees it, with its group (groupId).
 */
data class DocPatientRelationRepVo(
    val patientId: String?,
    val patientName: String?,
    val patientHeadPortrait: String?,
    /** 1 男, 2 女 */
    val patientSexCode: Int?,
    val patientAge: String?,
    /** comma separated */
    val label: String?,
    val groupId: Int?
)
