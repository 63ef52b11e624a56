package com.tormeria.doctor.medicloud.entity.req

/**
 * A page of the pharmacist's review list on the HT platforms: the status tab (itemStatus, 0 for
 * all), the search keyword and the hospital (organId, filled by the model).
 */
class PrescriptionReviewHt(
    var organId: Long = 0,
    var itemStatus: Int = 0,
    var keyword: String = "",
    var pageNum: Int = 1,
    var pageSize: Int = 10
)
