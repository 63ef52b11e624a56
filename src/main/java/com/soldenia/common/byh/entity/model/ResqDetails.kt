package com.soldenia.common.byh.entity.model

/**
 * 用法选择 结构: the drug's item number and its drug type
 */
data class ResqDetails(
    val itemNo: String?,
    val type: String?
)
