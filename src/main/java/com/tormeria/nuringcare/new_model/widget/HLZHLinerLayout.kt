/*
 * A LinearLayout that inflates its row layout into itself in the constructor and exposes two of
 * its TextViews for callers to fill.
 */
package com.tormeria.nuringcare.new_model.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.soldenia.doctor.R

/**
 * A row of the nursing appointment screen (its title is the view's tag): whether the part is
 * filled in (tvXiaoJieStatus) and what was written (tvCommit); a tap opens the part's form.
 */
class HLZHLinerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val tvXiaoJieStatus: TextView
    val tvCommit: TextView

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.hlzh_item_layout, this, true)
        tvXiaoJieStatus = findViewById(R.id.hlzh_item_status)
        tvCommit = findViewById(R.id.hlzh_item_commit)
    }

    /**
     * Runs only when the row is inflated from XML, so a row built in code gets no title; a null
     * tag sets null text.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.hlzh_item_title).text = tag?.toString()
    }
}
