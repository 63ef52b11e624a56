/*
 * userInfo is a val created with the object, so callers fill its fields in place and cannot
 * replace it; drugList and signUrl start null.
 */
package com.tormeria.doctor.ca.entity

/**
 * 统一签名数据：药品列表、患者信息和签章
 */
class HtPrescriptionReq {
    var drugList: List<DrugListBean>? = null
    val userInfo = UserInfo()
    var signUrl: String? = null

    class UserInfo {
        var name: String? = null
        var age: String? = null
        var sex: String? = null
        var idCard: String? = null
        var patientId: String? = null
        var tcmIcdCode: String? = null
    }
}
