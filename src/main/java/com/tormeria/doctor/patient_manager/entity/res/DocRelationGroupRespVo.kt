package com.tormeria.doctor.patient_manager.entity.res

/**
 * 医生的患者分组; isDefault 1 marks the default group.
 */
data class DocRelationGroupRespVo(
    val id: Int?,
    val name: String?,
    val isDefault: Int?
)
