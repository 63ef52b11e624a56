package com.soldenia.common.byh.entity.model

/**
 * 按id删除 结构
 */
data class DeleteById(
    val id: Long?
)
