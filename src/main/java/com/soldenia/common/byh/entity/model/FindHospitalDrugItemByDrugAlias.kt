package com.soldenia.common.byh.entity.model

/**
 * 院内药品搜索 结构: as FindDrugItemByDrugAlias, with the hospital's name
 */
data class FindHospitalDrugItemByDrugAlias(
    val organCode: Long?,
    val doctorId: String?,
    val appCode: String?,
    val type: Int?,
    val drugAlias: String?,
    val hospitalName: String?,
    val orderNumber: String?
)
