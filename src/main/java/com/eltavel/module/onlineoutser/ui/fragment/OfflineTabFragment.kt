/*
 * Shows the doctor's office status and offers the opposite switch. The fragment first draws the
 * offline state. It then asks the host ConsultListActivity for the status, and each answer goes
 * through bindStatus. A click asks the activity to switch to the opposite of the stored status.
 * The screen changes only when an answer comes back through that listener.
 */
package com.eltavel.module.onlineoutser.ui.fragment

import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.ui.activity.ConsultListActivity
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The doctor's office status in ConsultListActivity: shows online or offline as the server
 * reports it and switches between them. Queries and switches go through the host activity.
 */
class OfflineTabFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = OfflineTabFragment()
    }

    /** 1 online, -1 offline; offline until the server answers. */
    private var officeStatus = -1

    override fun getLayoutId(): Int = R.layout.fragment_offline_tab

    /**
     * The status is drawn before the query, so the views never show the layout's defaults while
     * waiting.
     */
    override fun goStart() {
        bindStatus(officeStatus)
        findViewById<TextView>(R.id.tv_change_status).setOnClickListener {
            (activity as? ConsultListActivity)?.setOnlineStatus(if (officeStatus == 1) -1 else 1)
        }
        // The same listener receives the answer of a later switch.
        (activity as? ConsultListActivity)?.reqOfficesStatus { bindStatus(it.officeStatus) }
    }

    /**
     * Keeps the status so that the next click toggles from it. Any value other than 1, such as 0,
     * shows as offline.
     */
    private fun bindStatus(status: Int) {
        officeStatus = status
        val online = status == 1
        val statusView = findViewById<TextView>(R.id.tv_line_status)
        statusView.text = getString(if (online) R.string.onlineoutser_status_online else R.string.onlineoutser_status_offline)
        // Resources.getColor(int) looks the colour up in the current theme's resources.
        statusView.setTextColor(resources.getColor(if (online) R.color.color_62caa4 else R.color.color_666666))
        findViewById<TextView>(R.id.tv_change_status).text =
            getString(if (online) R.string.onlineoutser_go_offline else R.string.onlineoutser_go_online)
    }
}
