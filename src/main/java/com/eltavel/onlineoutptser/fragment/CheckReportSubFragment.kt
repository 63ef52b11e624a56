package com.eltavel.onlineoutptser.fragment

import android.os.Bundle
import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The 检查信息 tab of a check report: the part examined, what was seen and the conclusion.
 * Its data travels in its arguments, like the inspection tabs', so the system can re-create it.
 */
class CheckReportSubFragment() : BaseFragment() {

    constructor(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto) : this() {
        arguments = Bundle().apply {
            putSerializable("entity", checkReportSubResEntity)
            putSerializable("data", reportListBean)
        }
    }

    private val checkReportSubResEntity by lazy { requireArguments().getSerializable("entity") as CheckReportSubResEntity }
    private val reportListBean by lazy { requireArguments().getSerializable("data") as ReportResDto }

    override fun getLayoutId(): Int = R.layout.by_electronic_check_report_fragment

    override fun goStart() {
        findViewById<TextView>(R.id.vCheckPartTv).text = checkReportSubResEntity.checkPart
        findViewById<TextView>(R.id.vCheckSeeTv).text = checkReportSubResEntity.checkSee
        findViewById<TextView>(R.id.vCheckResultTv).text = checkReportSubResEntity.checkResult
    }

    companion object {
        fun createFragment(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto): CheckReportSubFragment {
            return CheckReportSubFragment(checkReportSubResEntity, reportListBean)
        }
    }
}
