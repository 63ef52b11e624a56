/*
 * Wraps one named blankj SPUtils file behind a single, eagerly made instance so that logout can
 * empty it.
 */
package com.tormeria.nuringcare.utils

import com.blankj.utilcode.util.SPUtils

/**
 * The nursing-care module's own store of the signed-in user's other information, kept in the
 * "nuringcare" preferences; wiped on logout.
 */
class SpUtils private constructor() {

    fun clear() {
        // true makes the clear commit synchronously instead of applying, so the file is empty when
        // clear returns.
        SPUtils.getInstance(SP_NAME).clear(true)
    }

    companion object {
        private const val SP_NAME = "nuringcare"
        private val INSTANCE = SpUtils()

        @JvmStatic
        fun getInstance(): SpUtils = INSTANCE
    }
}
