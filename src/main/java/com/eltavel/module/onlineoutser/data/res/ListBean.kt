/*
 * Holds one order row of the doctor's order list. Texts start null and every number at zero, so an
 * unset countDown or admEndTime reads as zero milliseconds.
 */
package com.eltavel.module.onlineoutser.data.res

/**
 * One consultation / follow-up order of the doctor's order list: the patient, the service type
 * (servType: 2 consultation, others follow-up), the order state (voStatus, voDesc its text), and
 * the times in milliseconds: created, the end of the consultation, and countDown, the deadline by
 * which an order waiting to be taken must be taken; for a consultation also the messages
 * answered (currentNum) of those paid for (totalNum).
 */
class ListBean {
    var admId: String? = null
    var patientName: String? = null
    var gender: Int = 0
    var patientAge: String? = null
    var servType: Int = 0
    var doctorType: Int = 0
    var description: String? = null
    var voStatus: Int = 0
    var voDesc: String? = null
    var admCreateTime: Long = 0
    var admEndTime: Long = 0
    var countDown: Long = 0
    var totalNum: Int = 0
    /**
     * Read against totalNum: 3 answered of 10 paid leaves 7.
     */
    var currentNum: Int = 0
}
