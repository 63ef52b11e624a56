/*
 * All four fields are nullable strings; signData carries the text to be signed as given.
 */
package com.tormeria.doctor.ca.entity

/**
 * nds CA 处方签名请求：处方（订单）号与待签原文
 */
class NdsSdkParam {
    var doctorId: String? = null
    var organId: String? = null
    var orderId: String? = null
    var signData: String? = null
}
