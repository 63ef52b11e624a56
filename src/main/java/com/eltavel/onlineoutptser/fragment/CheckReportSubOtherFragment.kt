/*
 * Shows the remaining details of one check report in a tab page. The department and the applying,
 * reporting and auditing doctors come from the check report entity, while the report time comes
 * from the report list entry. Both entities are given to the constructor and read once in goStart,
 * which BaseFragment runs from init.
 */
package com.eltavel.onlineoutptser.fragment

import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.utils.TimeUtils
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The 其他信息 tab of a check report: department, doctors and report time.
 */
class CheckReportSubOtherFragment(
        private val checkReportSubResEntity: CheckReportSubResEntity,
        private val reportListBean: ReportResDto,
) : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.by_electronic_report_other_fragment

    override fun goStart() {
        findViewById<TextView>(R.id.vDeptTv).text = checkReportSubResEntity.deptName
        findViewById<TextView>(R.id.vApplyDoctorTv).text = checkReportSubResEntity.applyDoctor
        findViewById<TextView>(R.id.vReportDoctorTv).text = checkReportSubResEntity.reportDoctor
        findViewById<TextView>(R.id.vAuditDoctorTv).text = checkReportSubResEntity.auditDoctor
        // The time is the list entry's reportDate passed through TimeUtils.filterSpeTimeS; the
        // check entity's own fields are shown as they arrive.
        findViewById<TextView>(R.id.vReportTimeTv).text = TimeUtils.filterSpeTimeS(reportListBean.reportDate)
    }

    companion object {
        fun createFragment(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto): CheckReportSubOtherFragment {
            return CheckReportSubOtherFragment(checkReportSubResEntity, reportListBean)
        }
    }
}
