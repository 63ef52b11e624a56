package com.tormeria.doctor.ca.entity

/**
 * 医生在 CA 平台的状态
 *
 * userStatus: 1 认证中，2 已认证，3 认证未通过；stampStatus 11 为签章已设置
 */
data class DoctorStatusEntity(
    var doctorId: String? = null,
    var hospitalId: String? = null,
    var userStatus: Int? = null,
    var stampStatus: Int? = null,
    var openId: String? = null,
    /**
     * 签章图片：地址，或 Base64 图片数据
     */
    var stamp: String? = null
)
