/*
 * Mutable request with nullable text filters, and paging that starts at page 1 with 20 rows unless
 * changed.
 */
package com.soldenia.doctor.worktable.entity.req

/**
 * A diagnosis search: the keyword, the page, and the app and organisation searched in.
 */
class CloudDrugReq {
    var appCode: String? = null
    var keyword: String? = null
    var pageNum: Int = 1
    var pageSize: Int = 20
    var organId: String? = null
}
