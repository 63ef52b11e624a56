package com.eltavel.module.onlineoutser.data.req

/** A page of a diagnosis search: the words, the page, and the application and organisation asked. */
class CloudDrugReq {
    var appCode: String? = null
    var keyword: String? = null
    var pageNum: Int = 1
    var pageSize: Int = 20
    var organId: String? = null
}
