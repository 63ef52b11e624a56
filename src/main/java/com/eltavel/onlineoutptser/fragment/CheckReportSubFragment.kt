/*
 * Shows the examined part, the findings and the conclusion of one check report in a tab page. The
 * entities come in through the constructor and are read only in goStart, which BaseFragment runs
 * from init, so the views are filled once each time the page is set up.
 */
package com.eltavel.onlineoutptser.fragment

import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The 检查信息 tab of a check report: the part examined, what was seen and the conclusion.
 * Takes its data through the constructor, like the inspection tabs.
 */
class CheckReportSubFragment(
        private val checkReportSubResEntity: CheckReportSubResEntity,
        private val reportListBean: ReportResDto,
) : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.by_electronic_check_report_fragment

    override fun goStart() {
        findViewById<TextView>(R.id.vCheckPartTv).text = checkReportSubResEntity.checkPart
        findViewById<TextView>(R.id.vCheckSeeTv).text = checkReportSubResEntity.checkSee
        findViewById<TextView>(R.id.vCheckResultTv).text = checkReportSubResEntity.checkResult
    }

    companion object {
        /**
         * Passes both arguments straight to the constructor; nothing goes into the fragment's
         * arguments Bundle.
         */
        fun createFragment(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto): CheckReportSubFragment {
            return CheckReportSubFragment(checkReportSubResEntity, reportListBean)
        }
    }
}
