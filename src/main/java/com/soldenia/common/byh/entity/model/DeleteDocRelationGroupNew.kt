package com.soldenia.common.byh.entity.model

/**
 * 删除患者分组 结构: the group's id
 */
data class DeleteDocRelationGroupNew(
    val gId: String?
)
