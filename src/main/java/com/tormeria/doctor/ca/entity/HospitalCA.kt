/*
 * Two result beans for the hospital CA platform. certStatus is a non-null Int defaulting to 0,
 * which the status bindings show as uncertified.
 */
package com.tormeria.doctor.ca.entity

/**
 * 医院 CA 平台返回的医生证书：certStatus 1 为有效，certEndTime 为到期时间，signUrl 为签章图片地址
 */
class HospitalCertInfo {
    var userName: String? = null
    var certStatus: Int = 0
    var certEndTime: String? = null
    var signUrl: String? = null
}

/**
 * 签名结果：signValue 为签名值，uniqueId 为平台的签名记录号
 */
class HospitalSignResult {
    var signValue: String? = null
    var uniqueId: String? = null
}
