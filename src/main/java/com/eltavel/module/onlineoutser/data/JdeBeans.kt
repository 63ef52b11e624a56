/*
 * Carries the JDE hospital calls' requests and answers. JdeDoctorParam wraps any call's parameters
 * as a string map together with the hospital code. The stay query names the patient, hospital,
 * organ and channel. Answer classes give every field a null default, so each can be built empty
 * and a field left unfilled stays null.
 */
package com.eltavel.module.onlineoutser.data

/*
 * Beans of the JDE hospital calls (/wisdom/api): departments, the doctors in charge, their
 * patients, and a patient's outpatient and inpatient records.
 */

/** A request of the JDE platform: its parameters and the hospital code. */
class JdeDoctorParam(val param: HashMap<String, String>, val hospCode: String)

/** A patient's inpatient stays (patientNo) at a hospital and organ, asked from a channel. */
class JdeHospitalRecordParam(val patientNo: String, val hospitalCode: String, val organId: String, val channel: String)

/** A patient's outpatient payment orders. */
class JdeOutParam

/** A department of the JDE hospital. */
class JdeDept(val deptCode: String? = null, val deptName: String? = null)

/**
 * Wraps the doctor list of an answer; doctors stays null until set.
 */
class JdeDoctorData {
    var doctors: List<JdeDoctors>? = null
}

/** A doctor in charge in a department. */
class JdeDoctors(val doctorCode: String? = null, val doctorName: String? = null)

/** A patient a doctor is in charge of: patient number, name and bed. */
class JdePatientData(val patientNo: String? = null, val patientName: String? = null, val bedNo: String? = null)

/** One inpatient stay of a patient. */
class JdePatientHospitalData(
    val deptName: String? = null,
    val admissionTime: String? = null,
    val dischargeTime: String? = null,
    val diagnosis: String? = null
)

class JdeOutData

class SleepHospitalData
