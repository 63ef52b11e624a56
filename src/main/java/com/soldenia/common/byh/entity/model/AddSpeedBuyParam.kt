package com.soldenia.common.byh.entity.model

/**
 * 添加速购墙 结构: a drug of the catalogue added to the patient's speed-buy list
 */
data class AddSpeedBuyParam(
    val admId: String?,
    val itemId: String?,
    val drugNum: Int?
)
