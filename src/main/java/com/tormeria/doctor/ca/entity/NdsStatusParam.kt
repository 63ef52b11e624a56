/*
 * The same doctor and organ ids serve both queries, null until set.
 */
package com.tormeria.doctor.ca.entity

/**
 * nds CA 查询用户 CA 信息 / 发送短信验证码的参数
 */
class NdsStatusParam {
    var doctorId: String? = null
    var organId: String? = null
}
