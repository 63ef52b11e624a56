package com.eltavel.onlineoutptser.fragment

import android.os.Bundle
import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.utils.TimeUtils
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * The 其他信息 tab of an inspection report: department, sample, doctors and report time. Its
 * data travels in its arguments, so the system can re-create it.
 */
class InspectionReportSubOtherFragment() : BaseFragment() {

    constructor(inspectionReportSubResEntity: InspectionReportSubResEntity, reportListBean: ReportResDto) : this() {
        arguments = Bundle().apply {
            putSerializable("entity", inspectionReportSubResEntity)
            putSerializable("data", reportListBean)
        }
    }

    private val inspectionReportSubResEntity by lazy { requireArguments().getSerializable("entity") as InspectionReportSubResEntity }
    private val reportListBean by lazy { requireArguments().getSerializable("data") as ReportResDto }

    override fun getLayoutId(): Int = R.layout.by_electronic_report_other_fragment

    override fun goStart() {
        findViewById<TextView>(R.id.vDeptTv).text = inspectionReportSubResEntity.deptName
        findViewById<TextView>(R.id.vSampleTv).text = inspectionReportSubResEntity.sampleType
        findViewById<TextView>(R.id.vApplyDoctorTv).text = inspectionReportSubResEntity.applyDoctor
        findViewById<TextView>(R.id.vReportDoctorTv).text = inspectionReportSubResEntity.reportDoctor
        findViewById<TextView>(R.id.vAuditDoctorTv).text = inspectionReportSubResEntity.auditDoctor
        findViewById<TextView>(R.id.vReportTimeTv).text = TimeUtils.filterSpeTimeS(reportListBean.reportDate)
    }

    companion object {
        fun createFragment(insReportSubResEntity: InspectionReportSubResEntity, reportListBean: ReportResDto): InspectionReportSubOtherFragment {
            return InspectionReportSubOtherFragment(insReportSubResEntity, reportListBean)
        }
    }
}
