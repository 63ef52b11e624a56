package com.tormeria.doctor.medicloud.entity.req

/**
 * Body of mainDetail: the prescription and who looks at it ("doctor" or "pharmaceutist").
 */
data class NewEleDetailsReq(val mainId: String, val type: String)
