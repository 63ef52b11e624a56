/*
 * Inflates the bottom bar layout into itself once and exposes its action views, so the screen's
 * logic can show, hide and wire them; it keeps no state of its own.
 */
package com.tormeria.nuringcare.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.soldenia.doctor.R

/**
 * The bottom bar of the nursing appointment screen: accept / refuse (llDaiFWStatus), start
 * service, end service and evaluate. NurseBottomBusinessImp shows the ones the status allows.
 */
class HLZHBottomLinerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val llDaiFWStatus: LinearLayout
    val startServer: TextView
    val finishServer: TextView
    val beginServer: TextView
    val roundServer: TextView
    val llEvaluate: LinearLayout

    /**
     * Each view is looked up once, in the layout that inflate has just attached to this view.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.hlzh_bottom_layout, this, true)
        llDaiFWStatus = findViewById(R.id.hlzh_dai_fw_status)
        startServer = findViewById(R.id.hlzh_start_server)
        finishServer = findViewById(R.id.hlzh_finish_server)
        beginServer = findViewById(R.id.hlzh_begin_server)
        roundServer = findViewById(R.id.hlzh_round_server)
        llEvaluate = findViewById(R.id.hlzh_evaluate)
    }
}
