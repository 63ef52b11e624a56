/*
 * One main-looper Handler posts every block with the same fixed delay, whatever thread calls run.
 */
package com.soldenia.common.byh.util

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread a moment later, after the current screen work (a keyboard
 * closing, a screen opening) has settled.
 */
class DelayRun {
    companion object {
        private const val DELAY_MILLIS = 300L
        private val handler = Handler(Looper.getMainLooper())

        fun run(block: () -> Unit) {
            // Posted blocks cannot be cancelled, as the handler is private and no token is kept.
            handler.postDelayed({ block() }, DELAY_MILLIS)
        }
    }
}
