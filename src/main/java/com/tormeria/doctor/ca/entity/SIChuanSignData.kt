/*
 * Both values are kept as text exactly as set, null until then.
 */
package com.tormeria.doctor.ca.entity

/**
 * 四川 CA 的签名结果：签名值与签名证书
 */
class SIChuanSignData {
    var signValue: String? = null
    var cert: String? = null
}
