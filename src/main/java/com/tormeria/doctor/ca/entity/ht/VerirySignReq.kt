/*
 * All three are strings, so any binary signature or certificate must already be text-encoded.
 */
package com.tormeria.doctor.ca.entity.ht

/**
 * 验签：签名原文、签名值与签名证书
 */
class VerirySignReq {
    var plain: String? = null
    var signValue: String? = null
    var cert: String? = null
}
