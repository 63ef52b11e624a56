package com.tormeria.doctor.patient_manager.entity.req

/**
 * 新建分组
 */
data class DocRelationGroupReqVo(
    val appCode: String,
    val doctorId: String,
    val name: String
)
