/*
 * Built from JSON. Scalar fields default to null, while drugDetailData starts as an empty list
 * rather than null.
 */
package com.tormeria.doctor.ca.entity

/**
 * 电子处方详情，审方签名时由调用方的详情数据经 JSON 转来
 */
class EleRecipeDetailsResEntity {
    var patientId: String? = null
    var patientNo: String? = null
    var patientName: String? = null
    var patientAge: String? = null
    /**
     * 1 男，2 女
     */
    var patientGender: String? = null
    var patientCredNo: String? = null
    var diagnostic: String? = null
    var presRemark: String? = null
    var drugDetailData: List<DrugDetailData> = ArrayList()

    /**
     * One drug of the detail: duration and amount are nullable numbers, unlike the string fields
     * around them.
     */
    class DrugDetailData {
        var drugName: String? = null
        var drugSpec: String? = null
        var dosage: String? = null
        var duration: Int? = null
        // A Double, so a whole quantity such as 2 reads as 2.0 when formatted directly.
        var amount: Double? = null
        var amountUnit: String? = null
        var unitPrice: String? = null
        var reasonDesc: String? = null
        var docRemark: String? = null
    }
}
