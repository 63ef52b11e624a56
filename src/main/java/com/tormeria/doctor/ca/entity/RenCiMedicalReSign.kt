/*
 * All four are nullable strings, null until set, filled as plain text.
 */
package com.tormeria.doctor.ca.entity

/**
 * 病历 CA 签名的原文：主诉、西医诊断、中医诊断、症候
 */
class RenCiMedicalReSign {
    var mainSuit: String? = null
    var primaryDiagno: String? = null
    var cnPrimaryDiagno: String? = null
    var symptom: String? = null
}
