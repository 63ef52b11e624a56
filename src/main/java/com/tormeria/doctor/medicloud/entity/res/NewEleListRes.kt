/*
 * Rows are nested Row objects. Row.createTime is a Long that NewEleRecipeListFragment multiplies
 * by 1000 to get milliseconds.
 */
package com.tormeria.doctor.medicloud.entity.res

/**
 * One page of doctorlist: the doctor's prescriptions with patient, diagnosis, status and time.
 */
class NewEleListRes {
    var content: List<Row>? = null

    class Row {
        var mainId: String? = null
        var patientName: String? = null
        var diagnostic: String? = null
        var mainStatus: String? = null
        var createTime: Long = 0
    }
}
