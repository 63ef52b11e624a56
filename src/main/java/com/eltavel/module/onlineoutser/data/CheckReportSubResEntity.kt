/*
 * Holds a check report's detail. Every text except sex and age defaults to an empty string, so it
 * starts non-null even when built empty.
 */
package com.eltavel.module.onlineoutser.data

/**
 * A check (exam, imaging) report's detail: the patient, the part examined, what was seen and the
 * conclusion.
 */
class CheckReportSubResEntity {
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
