package com.soldenia.common.byh.entity.model

/**
 * 药品搜索 结构
 */
data class FindDrugItemByDrugAlias(
    val organCode: Long?,
    val doctorId: String?,
    val appCode: String?,
    val type: Int?,
    val drugAlias: String?,
    val orderNumber: String?
)
