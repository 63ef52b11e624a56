package com.soldenia.common.byh.entity.model

/**
 * 速购墙搜索 结构
 */
data class SpeedBuySearchParam(
    val admId: String?,
    val keyword: String?,
    val pageNum: Int,
    val pageSize: Int
)
