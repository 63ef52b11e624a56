/*
 * Opens a page titled 家医服务; other screens start it through startFamilyActivity.
 */
package com.soldenia.doctor.worktable.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.doctor.worktable.R

/**
 * The family-doctor service page, opened from the worktable with the count of requests that wait
 * for the doctor's check.
 */
class FamilyDoctorActivity : NewBaseActivity() {
    companion object {
        const val UN_CHECK = "unCheck"

        /**
         * Puts unCheck into the intent under UN_CHECK. With a null activity, nothing is started.
         */
        fun startFamilyActivity(activity: Activity?, unCheck: Int) {
            activity?.startActivity(Intent(activity, FamilyDoctorActivity::class.java).putExtra(UN_CHECK, unCheck))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.worktab_activity_page

    override fun start() {
        // The safe call skips the title when the layout has no worktabPageTitle.
        findViewById<TextView>(R.id.worktabPageTitle)?.text = "家医服务"
    }
}
