/*
 * Holds two string resource ids and returns one of them, based on a service type. Callers chain
 * create, addAdvisoryString and addOtherString, then call build.
 */
package com.eltavel.module.onlineoutser.utils

import com.eltavel.module.onlineoutser.utils.im.ImStatus
import com.soldenia.common.util.StringsUtils

/**
 * A text that differs by service type: the advisory (consultation, type 2) text or the text of
 * the other services (follow-up visits).
 */
class StringMap private constructor() {
    /**
     * Both ids stay 0 until their add method runs, and a later call replaces the earlier id.
     */
    private var advisory = 0
    private var other = 0

    fun addAdvisoryString(resId: Int): StringMap {
        advisory = resId
        return this
    }

    fun addOtherString(resId: Int): StringMap {
        other = resId
        return this
    }

    /**
     * For example, build(2) resolves the advisory id, which ImStatus.isAdvisory accepts per the
     * type's comment.
     */
    fun build(servType: Int): String =
        StringsUtils.getString(if (ImStatus.isAdvisory(servType)) advisory else other)

    companion object {
        @JvmStatic
        fun create() = StringMap()
    }
}
