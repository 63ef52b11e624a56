package com.soldenia.common.byh.entity.model

/**
 * 药品搜索 结构
 */
data class BGFindDrugItemByDrugAlias(
    val organCode: Long?,
    val doctorId: String?,
    val appCode: String?,
    val type: Int?,
    val drugAlias: String?,
    val storeId: String?,
    val pharmacyId: String?
)
