/*
 * Generic over the signed data type; msg pairs a Template head with a T body.
 */
package com.tormeria.doctor.ca.entity

/**
 * 创建签名任务的请求：模板和待签数据
 */
class CARecipeRequestBody<T> {
    var hospitalId: String? = null
    var msg: MsgBody<T>? = null
}
