/*
 * Holds the token returned for a video call.
 */
package com.eltavel.module.onlineoutser.utils.xzVideoListener

/**
 * A video-call token of the XZRC business (by patient card, or for one order's call).
 */
class XKTokenEntity {
    var token: String? = null
}
