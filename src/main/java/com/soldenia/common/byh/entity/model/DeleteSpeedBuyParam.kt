package com.soldenia.common.byh.entity.model

/**
 * 删除速购墙 结构
 */
data class DeleteSpeedBuyParam(
    val admId: String?,
    val itemId: String?
)
