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

class JdeDept

class JdeDoctorData {
    var doctors: List<JdeDoctors>? = null
}

class JdeDoctors

class JdePatientData

/** One inpatient stay of a patient. */
class JdePatientHospitalData(
    val deptName: String? = null,
    val admissionTime: String? = null,
    val dischargeTime: String? = null,
    val diagnosis: String? = null
)

class JdeOutData

class SleepHospitalData
