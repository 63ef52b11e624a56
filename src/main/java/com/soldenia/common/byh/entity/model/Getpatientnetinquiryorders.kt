package com.soldenia.common.byh.entity.model

/**
 * 按医生查询 结构
 */
data class Getpatientnetinquiryorders(
    val doctorId: String?
)
