/*
 * Read-only response item with five non-null string fields and no defaults.
 */
package com.tormeria.doctor.medicloud.entity.res

class PreListEntity(
    val appCode: String,
    val outLineOrderId: String,
    val admissionId: String,
    val preStatus: String,
    val prescriptionSource: String,
)
