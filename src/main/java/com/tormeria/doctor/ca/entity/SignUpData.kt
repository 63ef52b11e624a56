/*
 * Six nullable strings; signDataId ties the record to a signing task and is null until set.
 */
package com.tormeria.doctor.ca.entity

/**
 * 一次签名的记录：签名原文、证书和签名值
 */
class SignUpData {
    var signData: String? = null
    var signDataId: String? = null
    var signId: String? = null
    var signature: String? = null
    var cert: String? = null
    var userId: String? = null
}
