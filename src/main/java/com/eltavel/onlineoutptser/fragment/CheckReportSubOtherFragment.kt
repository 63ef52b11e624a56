package com.eltavel.onlineoutptser.fragment

import android.os.Bundle
import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.utils.TimeUtils
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The 其他信息 tab of a check report: department, doctors and report time. Its data travels in
 * its arguments, so the system can re-create it.
 */
class CheckReportSubOtherFragment() : BaseFragment() {

    constructor(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto) : this() {
        arguments = Bundle().apply {
            putSerializable("entity", checkReportSubResEntity)
            putSerializable("data", reportListBean)
        }
    }

    private val checkReportSubResEntity by lazy { requireArguments().getSerializable("entity") as CheckReportSubResEntity }
    private val reportListBean by lazy { requireArguments().getSerializable("data") as ReportResDto }

    override fun getLayoutId(): Int = R.layout.by_electronic_report_other_fragment

    override fun goStart() {
        findViewById<TextView>(R.id.vDeptTv).text = checkReportSubResEntity.deptName
        findViewById<TextView>(R.id.vApplyDoctorTv).text = checkReportSubResEntity.applyDoctor
        findViewById<TextView>(R.id.vReportDoctorTv).text = checkReportSubResEntity.reportDoctor
        findViewById<TextView>(R.id.vAuditDoctorTv).text = checkReportSubResEntity.auditDoctor
        findViewById<TextView>(R.id.vReportTimeTv).text = TimeUtils.filterSpeTimeS(reportListBean.reportDate)
    }

    companion object {
        fun createFragment(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto): CheckReportSubOtherFragment {
            return CheckReportSubOtherFragment(checkReportSubResEntity, reportListBean)
        }
    }
}
