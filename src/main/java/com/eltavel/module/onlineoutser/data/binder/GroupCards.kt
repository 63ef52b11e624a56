/*
 * Holds the group consultation's receipt and case cards; their texts start null and their times at
 * zero.
 */
package com.eltavel.module.onlineoutser.data.binder

/** A group consultation's receipt: the doctor who took part and when. */
class GrpRecttMsg {
    var doctorName: String? = null
    var text: String? = null
    var time: Long = 0
}

/** A group consultation's case description. */
class GrpCasedescMsg {
    var patientName: String? = null
    var description: String? = null
    var purpose: String? = null
    var time: Long = 0
}
