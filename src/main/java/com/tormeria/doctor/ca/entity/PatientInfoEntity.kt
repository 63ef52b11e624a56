/*
 * gender and age are non-null Ints that default to 0 when not set.
 */
package com.tormeria.doctor.ca.entity

/**
 * 问诊患者信息（PatientInfoProvider 给出的 JSON），CA 签名原文用到的字段
 */
class PatientInfoEntity {
    var admissionId: String? = null
    var patientName: String? = null
    var gender: Int = 0
    var age: Int = 0
    var idCard: String? = null
}
