package com.eltavel.module.onlineoutser.data

import java.io.Serializable

/**
 * A member of a community group chat; userType 1 is the patient the group serves.
 */
data class ItemCommunityChatUser(
    val userType: Int,
    val userName: String?,
    val patientId: String?
) : Serializable
