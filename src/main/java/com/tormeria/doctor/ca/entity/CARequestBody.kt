/*
 * Generic over T, the query payload sent as msg alongside hospitalId.
 */
package com.tormeria.doctor.ca.entity

/**
 * 查询签名任务状态的请求
 */
class CARequestBody<T> {
    var hospitalId: String? = null
    var msg: T? = null
}
