/*
 * Shows a page titled 动态心电; other screens start it through startReportActivity.
 */
package com.soldenia.doctor.worktable.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.doctor.worktable.R

/**
 * The heart-rate report page (route /WorkTableRouter/worktable/activity/HeartRateReportActivity).
 */
class HeartRateReportActivity : NewBaseActivity() {
    companion object {
        /**
         * The whole call is a safe call on activity, so a null activity starts nothing.
         */
        fun startReportActivity(activity: Activity?) {
            activity?.startActivity(Intent(activity, HeartRateReportActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.worktab_activity_page

    override fun start() {
        // Safe call: a layout without worktabPageTitle leaves the title unset instead of failing.
        findViewById<TextView>(R.id.worktabPageTitle)?.text = "动态心电"
    }
}
