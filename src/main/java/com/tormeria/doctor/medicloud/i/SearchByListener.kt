/*
 * Single method, so Java callers can pass a lambda.
 */
package com.tormeria.doctor.medicloud.i

/**
 * Receives the text searched in a list screen's search bar, for the tab that is shown.
 */
interface SearchByListener {
    fun searchText(s: String)
}
