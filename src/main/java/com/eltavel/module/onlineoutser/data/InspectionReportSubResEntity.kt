/*
 * Holds an inspection report's detail; its text fields start empty, while sex and age start null.
 */
package com.eltavel.module.onlineoutser.data

/**
 * An inspection (lab) report's detail: the patient, the report and its items.
 */
class InspectionReportSubResEntity {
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
    /**
     * Starts as an empty list, so a report built without items has none, not null.
     */
    var datas: List<DatasBean> = ArrayList()
}
