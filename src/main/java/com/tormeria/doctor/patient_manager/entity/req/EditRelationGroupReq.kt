package com.tormeria.doctor.patient_manager.entity.req

/**
 * 修改分组名称
 */
data class EditRelationGroupReq(
    val id: String,
    val name: String
)
