/*
 * jsonData is a string, so the data must be serialized before it is set here.
 */
package com.tormeria.doctor.ca.entity.ht

/**
 * 创建签名任务：jsonData 为待签的数据
 */
class SyncRecipeReq {
    var appCode: String? = null
    var doctorId: String? = null
    var jsonData: String? = null
}
