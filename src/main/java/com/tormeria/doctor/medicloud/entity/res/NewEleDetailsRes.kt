package com.tormeria.doctor.medicloud.entity.res

import java.io.Serializable

/**
 * Answer of mainDetail: the prescription's patient, department, diagnosis, status and drugs. It
 * travels to the detail fragment as its "data" argument, so it is Serializable.
 */
class NewEleDetailsRes : Serializable {
    var mainId: String? = null
    var patientName: String? = null
    var presDeptName: String? = null
    var diagnostic: String? = null
    var mainStatus: String? = null
    var price: Double = 0.0
    var drugDetailData: List<DrugDetailDataBean>? = null
}
