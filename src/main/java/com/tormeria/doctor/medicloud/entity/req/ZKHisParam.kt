package com.tormeria.doctor.medicloud.entity.req

/**
 * Body of storeList: the hospital's app code and organ id.
 */
data class ZKHisParam(val appCode: String, val organId: String)
