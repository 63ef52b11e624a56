package com.eltavel.module.onlineoutser.data

import java.io.Serializable

/**
 * An inspection (lab) report's detail: the patient, the report and its items. It travels to the
 * report's tabs as their "entity" argument, so it is Serializable, as are its items.
 */
class InspectionReportSubResEntity : Serializable {
    var patientName: String = ""
    /** "1" male, anything else female. */
    var sex: String? = null
    var age: String? = null
    var reportName: String = ""
    var reportDate: String = ""
    var deptName: String = ""
    var sampleType: String = ""
    var applyDoctor: String = ""
    var reportDoctor: String = ""
    var auditDoctor: String = ""
    var datas: List<DatasBean> = ArrayList()
}
