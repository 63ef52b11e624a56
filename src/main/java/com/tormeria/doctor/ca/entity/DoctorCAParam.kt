package com.tormeria.doctor.ca.entity

/**
 * 医生 CA 同步查询的条件
 */
class DoctorCAParam(
    var idCard: String?,
    var phone: String?,
    var doctorId: String?,
    var hospitalId: String?
)
