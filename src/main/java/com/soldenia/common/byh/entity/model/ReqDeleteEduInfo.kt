package com.soldenia.common.byh.entity.model

/**
 * 删除教育经历 结构: the id of the education record
 */
data class ReqDeleteEduInfo(
    val eduInfoId: String?
)
