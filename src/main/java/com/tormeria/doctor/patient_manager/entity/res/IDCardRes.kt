package com.tormeria.doctor.patient_manager.entity.res

/**
 * 身份证与姓名核验; code "0" means they match.
 */
data class IDCardRes(
    val code: String?
)
