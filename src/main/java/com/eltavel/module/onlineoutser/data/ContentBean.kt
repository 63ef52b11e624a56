package com.eltavel.module.onlineoutser.data

/** One prescription of the history prescription list. */
class ContentBean(
    val mainId: String? = null,
    val patientName: String? = null,
    val diagnostic: String? = null,
    val presDeptName: String? = null,
    /** Seconds since the epoch. */
    val createTime: Long = 0,
    /** The drugs' names and amounts in one line. */
    val drugDesc: String? = null
)
