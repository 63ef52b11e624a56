package com.tormeria.doctor.medicloud.entity.req

/**
 * Body of the pharmacy page request: page number (from 1), page size and the hospital's app code.
 */
data class PagingListEntity(val pageNum: Int, val pageSize: Int, val appCode: String)
