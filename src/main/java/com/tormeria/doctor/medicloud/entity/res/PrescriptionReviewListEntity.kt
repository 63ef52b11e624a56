package com.tormeria.doctor.medicloud.entity.res

/**
 * One page of the prescription review list: the rows and the count of all matching rows.
 */
class PrescriptionReviewListEntity(
    val total: Int = 0,
    val childList: List<PrescriptionReviewChildListEntity>? = null
)
