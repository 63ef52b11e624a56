package com.tormeria.doctor.patient_manager.entity.req

/**
 * 移动患者到分组: the patient's relation and the group it moves to.
 */
data class RelationGroupReqVo(
    val appCode: String,
    val doctorId: String,
    val patientId: String,
    val groupId: String
)
