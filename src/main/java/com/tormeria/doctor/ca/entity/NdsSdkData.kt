/*
 * Both values are nullable text and stay null until set.
 */
package com.tormeria.doctor.ca.entity

/**
 * nds CA 处方签名结果：签名记录号与签名值
 */
class NdsSdkData {
    var signId: String? = null
    var signValue: String? = null
}
