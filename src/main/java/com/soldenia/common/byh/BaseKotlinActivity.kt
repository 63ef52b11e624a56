/*
 * Adds a back-button helper to screens built on the fragmentation library's SupportActivity.
 */
package com.soldenia.common.byh

import android.view.View
import com.soldenia.doctor.libdata.R
import me.yokeyword.fragmentation.SupportActivity

/**
 * Base of the screens that set their own content (e.g. with data binding).
 */
open class BaseKotlinActivity : SupportActivity() {
    /** Makes the title bar's back button close the screen. */
    fun leftBackImg() {
        // On a layout without vToolLeftImgView the lookup gives null and nothing is wired.
        findViewById<View>(R.id.vToolLeftImgView)?.setOnClickListener { finish() }
    }
}
