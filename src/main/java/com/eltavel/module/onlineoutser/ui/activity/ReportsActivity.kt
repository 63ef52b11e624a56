/*
 * Opens a report's detail screen and hands the report to the right fragment. startReportsActivity
 * packs the intent, and goStart unpacks it into the fragment's arguments. The key "CardId" keeps
 * its capital C in both places and must match what the fragments read.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.onlineoutptser.fragment.CheckReportsFragment
import com.eltavel.onlineoutptser.fragment.InspectionReportsFragment
import com.soldenia.common.base.rmvp.BaseActivity

/**
 * Hosts a report's detail: caseType "1" the inspection (lab) report, any other the check report.
 * The report and the patient's card keys go to the fragment as its arguments "data", "cardNo" and
 * "CardId".
 */
class ReportsActivity : BaseActivity() {

    companion object {
        /**
         * cardNo and cardId may be null, and goStart turns them into "".
         */
        fun startReportsActivity(context: Context, caseType: String, report: ReportResDto, cardNo: String?, cardId: String?) {
            context.startActivity(Intent(context, ReportsActivity::class.java).apply {
                putExtra("caseType", caseType)
                putExtra("data", report)
                putExtra("cardNo", cardNo)
                putExtra("CardId", cardId)
            })
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_reports

    override fun goStart() {
        // Comparing with "1" first means a missing caseType falls to the check report.
        val fragment = if ("1" == intent.getStringExtra("caseType")) InspectionReportsFragment() else CheckReportsFragment()
        fragment.arguments = Bundle().apply {
            // The report is passed on as it arrived in the intent, with no check that it is
            // present.
            putSerializable("data", intent.getSerializableExtra("data"))
            putString("cardNo", intent.getStringExtra("cardNo") ?: "")
            putString("CardId", intent.getStringExtra("CardId") ?: "")
        }
        // The chosen fragment becomes the root in vReportsFrame.
        loadRootFragment(R.id.vReportsFrame, fragment)
    }
}
