package com.tormeria.doctor.patient_manager.entity.req

/**
 * 疾病搜索 (ICD by name), paged.
 */
data class CloudDrugReq(
    val name: String,
    val pageIndex: Int = 1,
    val pageSize: Int = 20
)
