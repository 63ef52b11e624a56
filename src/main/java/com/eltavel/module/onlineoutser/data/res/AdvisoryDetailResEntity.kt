package com.eltavel.module.onlineoutser.data.res

/** The details of a consultation order as the doctor sees them. */
class AdvisoryDetailResEntity {
    var admId: String? = null
    var voStatus: Int = 0
}
