/*
 * Callback that passes a typed search and its tab index onward.
 */
package com.eltavel.module.onlineoutser.callback

/** A search typed in the speed-buy list, for the tab at indexPage. */
interface SearchNczkListener {
    fun searchText(t: String, indexPage: Int)
}
