/*
 * Wraps the recognised card's number and name in a result that may be null.
 */
package com.tormeria.doctor.patient_manager.entity.res

/**
 * 身份证识别结果
 */
data class IdCardInfoEntity(
    val result: Result?
) {
    data class Result(
        /** 身份证号 */
        val code: String?,
        val name: String?
    )
}
