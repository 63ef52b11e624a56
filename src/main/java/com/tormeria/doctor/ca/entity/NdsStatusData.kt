/*
 * userStatus is a non-null Int defaulting to 0, which differs from the opened value 1.
 */
package com.tormeria.doctor.ca.entity

/**
 * nds CA 用户信息：userStatus 1 为已开通，certEndTime 为证书到期时间
 */
class NdsStatusData {
    var userName: String? = null
    var userStatus: Int = 0
    var certEndTime: String? = null
}
