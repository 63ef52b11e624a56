package com.soldenia.common.byh.entity.model

/**
 * 速购墙搜索 请求: the search wrapped as the request's content
 */
data class SpeedBuyParam(
    val content: SpeedBuySearchParam?
)
