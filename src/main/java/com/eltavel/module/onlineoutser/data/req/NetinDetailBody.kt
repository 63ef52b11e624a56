/*
 * Names the order to fetch; admId stays null until set.
 */
package com.eltavel.module.onlineoutser.data.req

/** The order (admId) whose details are asked for. */
class NetinDetailBody {
    var admId: String? = null
}
