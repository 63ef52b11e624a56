/*
 * Hosts NewOnlineOfflineInterviewFragment in fl_interview_history, built from the PATIENT_ID_KEY
 * and PATACCOUNT_ID extras, each empty when missing. A back button closes the screen.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.view.View

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.ui.fragment.NewOnlineOfflineInterviewFragment
import com.soldenia.common.base.rmvp.BaseActivity

/**
 * 历史问诊 (route /OnlineConsultationRouter/onlineintergation/history/offline/InteroOfflineHistoryActivity):
 * the consultation records of the patient of PATIENT_ID_KEY (PATACCOUNT_ID its account), on their own
 * screen, as the patient data screen shows them in its first tab.
 */
class InterviewHistoryOfflineActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_interview_history_offline

    override fun goStart() {
        findViewById<View>(R.id.vLeftImage).setOnClickListener { finish() }
        // On recreation the fragment manager restores the fragment into this container, so a new
        // one is added only when none is there; commitNow attaches it at once.
        if (supportFragmentManager.findFragmentById(R.id.fl_interview_history) == null) {
            val fragment = NewOnlineOfflineInterviewFragment.createFragment(
                    intent.getStringExtra("PATIENT_ID_KEY") ?: "", intent.getStringExtra("PATACCOUNT_ID") ?: "")
            supportFragmentManager.beginTransaction().add(R.id.fl_interview_history, fragment).commitNow()
        }
    }
}
