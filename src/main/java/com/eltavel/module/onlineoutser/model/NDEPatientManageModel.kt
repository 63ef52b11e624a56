/*
 * Holds one row of the doctor's IM patient list as plain mutable fields. The text fields start
 * null and the counters start at 0, so an unfilled row reads as no last message and nothing
 * unread.
 */
package com.eltavel.module.onlineoutser.model

/**
 * A patient of the doctor's IM patient list: who, the last message (its text and time in
 * milliseconds, 0 when none, then updateTime, milliseconds as text, stands for it) and the
 * messages not yet read.
 */
class NDEPatientManageModel {
    var patientId: String? = null
    var groupId: String? = null
    var patientName: String? = null
    var patientSex: String? = null
    var patientAge: String? = null
    var msgContent: String? = null
    var lastTime: Long = 0
    var updateTime: String? = null
    var unread: Int = 0
}
