package com.tormeria.doctor.patient_manager.entity.res

/**
 * 我的分组及其患者
 */
data class PatientGroupMyRes(
    val typeId: Int?,
    val typeName: String,
    val patientList: List<DocPatientRelationRepVo>?
)
