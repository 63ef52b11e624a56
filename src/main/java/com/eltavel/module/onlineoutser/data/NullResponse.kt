package com.eltavel.module.onlineoutser.data

/** The dispatcher's answer for a null payload, kept in net. */
typealias NullResponse = com.eltavel.module.onlineoutser.net.NullResponse
