/*
 * Only the source of the ids differs. A missing doctorId falls back to the base fragment's doctor,
 * and a missing patient id becomes empty.
 */
package com.tormeria.doctor.patient_manager.fragment

/** 基本信息 of the NDE-like hospitals: the patient is PATIENT_ID_KEY of the doctor doctorId. */
class NewNDEPatientInfoFragment : NewPatientInfoFragment() {
    override fun patientId(): String = arguments?.getString("PATIENT_ID_KEY") ?: ""

    override fun doctorId(): String = arguments?.getString("doctorId") ?: super.doctorId()
}
