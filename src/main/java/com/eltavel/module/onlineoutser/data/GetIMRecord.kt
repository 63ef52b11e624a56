package com.eltavel.module.onlineoutser.data

/**
 * One page of a conversation's message history.
 */
data class GetIMRecord(
    var userId: String? = null,
    var appointmentId: String? = null,
    var businessCode: String? = null,
    var msgType: String? = null,
    var page: Int = 1,
    var pageSize: Int = 10
)
