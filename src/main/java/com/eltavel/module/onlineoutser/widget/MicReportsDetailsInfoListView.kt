/*
 * Each addData call inflates one row per bean and appends it below the existing rows. Rows are
 * never removed, so two calls show both lists one after the other.
 */
package com.eltavel.module.onlineoutser.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.MicDatasBean

/**
 * The antibiotic table of a microbe culture report: one row per antibiotic with its MIC result
 * and sensitivity, added below the rows already shown.
 */
class MicReportsDetailsInfoListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun addData(list: List<MicDatasBean>?) {
        val inflater = LayoutInflater.from(context)
        // A null list adds nothing. The range column of the shared item layout holds the
        // sensitivity.
        list?.forEach {
            // The row is inflated against this layout but not attached, so it keeps its layout
            // parameters until addView appends it.
            val row = inflater.inflate(R.layout.by_inspection_reports_item, this, false)
            row.findViewById<TextView>(R.id.vItemNameTv).text = it.antName
            row.findViewById<TextView>(R.id.vItemResTv).text = it.micRes
            row.findViewById<TextView>(R.id.vItemRangeTv).text = it.sensitivity
            addView(row)
        }
    }
}
