/*
 * Patient fields plus presDetailList, where each PresDetail holds its own drugDetailList; both
 * lists start empty rather than null.
 */
package com.tormeria.doctor.ca.entity

/**
 * 新版处方详情：一个处方下可有多张处方单
 */
class NewEleDetailsRes {
    var patientId: String? = null
    var patientName: String? = null
    var patientAge: String? = null
    var patientGender: String? = null
    var patientCredNo: String? = null
    var presDetailList: List<PresDetail> = ArrayList()

    class PresDetail {
        var drugDetailList: List<DrugDetail> = ArrayList()
    }

    class DrugDetail {
        var drugName: String? = null
        var drugSpec: String? = null
        /**
         * singleDose and amount are Doubles, so a dose of 1 formats as 1.0 unless the caller
         * converts it.
         */
        var singleDose: Double? = null
        var duration: Int? = null
        var amount: Double? = null
        var wholePackingUnit: String? = null
        var reasonDesc: String? = null
    }
}
