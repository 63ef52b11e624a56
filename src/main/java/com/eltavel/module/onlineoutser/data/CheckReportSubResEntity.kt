package com.eltavel.module.onlineoutser.data

import java.io.Serializable

/**
 * A check (exam, imaging) report's detail: the patient, the part examined, what was seen and the
 * conclusion. It travels to the report's tabs as their "entity" argument, so it is Serializable.
 */
class CheckReportSubResEntity : Serializable {
    var patientName: String = ""
    /** "1" male, anything else female. */
    var sex: String? = null
    var age: String? = null
    var reportName: String = ""
    var reportDate: String = ""
    var deptName: String = ""
    var checkPart: String = ""
    var checkSee: String = ""
    var checkResult: String = ""
    var applyDoctor: String = ""
    var reportDoctor: String = ""
    var auditDoctor: String = ""
}
