/*
 * Shows the remaining details of one inspection report in a tab page. The department, sample type
 * and the three doctors come from the inspection entity, and the report time comes from the report
 * list entry. Both entities are given to the constructor and read once in goStart, which
 * BaseFragment runs from init.
 */
package com.eltavel.onlineoutptser.fragment

import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.utils.TimeUtils
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The 其他信息 tab of an inspection report: department, sample, doctors and report time.
 */
class InspectionReportSubOtherFragment(
        private val inspectionReportSubResEntity: InspectionReportSubResEntity,
        private val reportListBean: ReportResDto,
) : BaseFragment() {

    /**
     * Shares its layout with the check report's other-details tab; only this tab fills vSampleTv.
     */
    override fun getLayoutId(): Int = R.layout.by_electronic_report_other_fragment

    override fun goStart() {
        findViewById<TextView>(R.id.vDeptTv).text = inspectionReportSubResEntity.deptName
        findViewById<TextView>(R.id.vSampleTv).text = inspectionReportSubResEntity.sampleType
        findViewById<TextView>(R.id.vApplyDoctorTv).text = inspectionReportSubResEntity.applyDoctor
        findViewById<TextView>(R.id.vReportDoctorTv).text = inspectionReportSubResEntity.reportDoctor
        findViewById<TextView>(R.id.vAuditDoctorTv).text = inspectionReportSubResEntity.auditDoctor
        // As on the check tab, the time comes from the list entry's reportDate through
        // TimeUtils.filterSpeTimeS, not from the inspection entity.
        findViewById<TextView>(R.id.vReportTimeTv).text = TimeUtils.filterSpeTimeS(reportListBean.reportDate)
    }

    companion object {
        fun createFragment(insReportSubResEntity: InspectionReportSubResEntity, reportListBean: ReportResDto): InspectionReportSubOtherFragment {
            return InspectionReportSubOtherFragment(insReportSubResEntity, reportListBean)
        }
    }
}
