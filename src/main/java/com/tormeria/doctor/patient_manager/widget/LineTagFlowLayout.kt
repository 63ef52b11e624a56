/*
 * Adds a line limit to the tag flow. onMeasure lets the parent measure first, then redoes the
 * wrapping over the visible children and reports the line count to the callback. When the lines
 * exceed showLine, it cuts the measured height to the first showLine lines plus padding.
 * setShowLine and setMaxLine change the limit and request a new layout.
 */
package com.tormeria.doctor.patient_manager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * A tag flow that shows at most showLine lines (all lines after setMaxLine) and reports, after
 * each measure, how many lines its tags need.
 */
class LineTagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TagFlowLayout(context, attrs) {

    interface CallBack<T> {
        fun callBack(integer: T)
    }

    private var callBack: CallBack<Int>? = null

    /** Lines shown; Int.MAX_VALUE shows all. */
    private var showLine = Int.MAX_VALUE

    fun regCallBack(callBack: CallBack<Int>) {
        this.callBack = callBack
    }

    fun setShowLine(line: Int) {
        showLine = line
        requestLayout()
    }

    fun setMaxLine() {
        setShowLine(Int.MAX_VALUE)
    }

    fun isMaxLine(): Boolean = showLine == Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val maxLineWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var lines = 0
        var lineWidth = 0
        var lineHeight = 0
        var shownHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (lines == 0) lines = 1
            // A tag wraps when it would overflow the width, unless it is first on its line or the
            // width is unspecified. For example, width 300 with three tags of 120 gives lines of
            // 240 and 120, so 2 lines; with showLine 1, only the first line's height counts.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                if (lines <= showLine) shownHeight += lineHeight
                lines++
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        // Closes the last line. With no visible children, lines stays 0 and the height is left as
        // the parent measured it.
        if (lines in 1..showLine) shownHeight += lineHeight
        callBack?.callBack(lines)
        if (lines > showLine) {
            setMeasuredDimension(measuredWidth, shownHeight + paddingTop + paddingBottom)
        }
    }
}
