package com.soldenia.common.byh.entity.model

/**
 * 身份证识别 结构: the address of the ID card photo
 */
data class IdCardInfo(
    val url: String?
)
