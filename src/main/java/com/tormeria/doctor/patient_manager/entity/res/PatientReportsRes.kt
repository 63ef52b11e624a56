/*
 * A mutable holder for one report row, read by the reports list; every field defaults to null.
 */
package com.tormeria.doctor.patient_manager.entity.res

/** A patient's report (报到) to the doctor: the patient and its status ("0" waiting, "1" handled). */
class PatientReportsRes {
    var patientId: String? = null
    var patientName: String? = null
    var status: String? = null
}
