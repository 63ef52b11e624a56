package com.eltavel.module.onlineoutser.data.res

/** One entry of a doctor's medical record list: a consultation's saved record. */
class MedicalRecordRes(
    val admId: String? = null,
    val patientId: String? = null,
    val patientName: String? = null,
    /** 主诉 */
    val mainSuit: String? = null,
    /** 初步诊断 */
    val primaryDiagno: String? = null
)
