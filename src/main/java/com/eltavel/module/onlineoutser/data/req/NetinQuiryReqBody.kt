package com.eltavel.module.onlineoutser.data.req

/** One page of the doctor's consultation orders, optionally of one hospital (organId). */
data class NetinQuiryReqBody(
    var doctorId: String? = null,
    var organId: String? = null,
    var pageNum: Int = 1,
    var pageSize: Int = 20
)
