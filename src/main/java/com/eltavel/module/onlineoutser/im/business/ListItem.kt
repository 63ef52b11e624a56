/*
 * Lets rows of different types sort on one timeline by the milliseconds each returns.
 */
package com.eltavel.module.onlineoutser.im.business

/** A row of the chat list, placed by its time (ms). */
interface ListItem {
    fun timeForOrder(): Long
}
