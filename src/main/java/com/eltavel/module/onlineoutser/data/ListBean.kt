/*
 * Holds one consultation row of the family-doctor list. Its ids and name start empty, age, message
 * and status text null, and the counters zero.
 */
package com.eltavel.module.onlineoutser.data

/**
 * One row of the family-doctor consultation list: the patient, the last message and its unread
 * count, the consultation's status and its orders (admIds).
 */
class ListBean {
    var admId: String = ""
    var admIds: List<String> = emptyList()
    var patientName: String = ""
    var gender: Int = 0
    var age: String? = null
    var msgContent: String? = null
    var unread: Int = 0
    var status: Int = 0
    var statusDesc: String? = null
    var createTime: Long = 0
}
