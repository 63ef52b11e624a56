/*
 * Holds one opinion template; id and content start null.
 */
package com.eltavel.module.onlineoutser.data.res

/**
 * A medical opinion template of the doctor.
 */
class SuggModelItemRes {
    var id: Long? = null
    var content: String? = null
}
