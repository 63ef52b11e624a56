/*
 * A Kotlin holder whose nullable properties default to null and whose price defaults to 0.0.
 * NewEleRecipeDetailsFragment reads it and falls back to empty text, 0.00 or an empty list for
 * each null it meets.
 */
package com.tormeria.doctor.medicloud.entity.res

/**
 * Answer of mainDetail: the prescription's patient, department, diagnosis, status and drugs.
 */
class NewEleDetailsRes {
    var mainId: String? = null
    var patientName: String? = null
    var presDeptName: String? = null
    var diagnostic: String? = null
    var mainStatus: String? = null
    var price: Double = 0.0
    var drugDetailData: List<DrugDetailDataBean>? = null
}
