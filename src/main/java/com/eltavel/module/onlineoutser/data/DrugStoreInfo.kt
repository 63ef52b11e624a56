/*
 * Drug store order details for one patient, exposed as a ListItem keyed by its time value.
 */
package com.eltavel.module.onlineoutser.data

import com.eltavel.module.onlineoutser.im.business.ListItem

/**
 * drugs and uploadData have no defaults, so every construction must pass both lists.
 */
data class DrugStoreInfo(
    val admissionId: String = "",
    val patientName: String = "",
    val patientSex: String = "",
    val patienrAge: String = "",
    val diagnosis: String = "",
    val orderId: String = "",
    val drugs: List<String>, //药品名称
    val drugKind: String = "",
    val uploadData: List<String>,
    var time: Long = 0
) : ListItem {
    /**
     * Returns the mutable time field, which is 0 unless set.
     */
    override fun timeForOrder(): Long {
        return time
    }

}
