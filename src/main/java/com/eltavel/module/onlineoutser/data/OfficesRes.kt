package com.eltavel.module.onlineoutser.data

/**
 * The doctor's office (consulting room) status as the server reports it after a query or a
 * switch: 1 online, -1 offline.
 */
data class OfficesRes(var officeStatus: Int = -1)
