package com.soldenia.common.byh.entity.model

/**
 * 查询药品记录 结构: the draft drugs of an order
 */
data class FindDrugRecord(
    val appCode: String?,
    val orderNumber: String?,
    val type: Int?
)
