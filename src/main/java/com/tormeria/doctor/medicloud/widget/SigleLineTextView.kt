/*
 * Defines a TextView that always keeps its text on a single line.
 */
package com.tormeria.doctor.medicloud.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text kept on one line: longer text is cut with an ellipsis at the end.
 */
class SigleLineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * init runs after the superclass constructor has applied the XML attributes, so these settings
     * win over any singleLine or ellipsize given in layout XML.
     */
    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
    }
}
