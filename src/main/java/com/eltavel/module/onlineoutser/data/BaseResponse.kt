/*
 * Generic envelope that the consultation and IM answers are read into; all three fields start null
 * until filled.
 */
package com.eltavel.module.onlineoutser.data

/**
 * Answer wrapper of the consultation and IM services: code "1" means success, msg the server's
 * message, data the payload.
 */
open class BaseResponse<T> {
    var code: String? = null
    var msg: String? = null
    var data: T? = null
}
