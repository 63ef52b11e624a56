package com.eltavel.module.onlineoutser.utils

/** What the floating call window shows: the name of the call under way. */
object FloatServiceHelpter {
    /** The name the current call is shown under (the group's name for a group call). */
    var mCallName: String? = null
}
