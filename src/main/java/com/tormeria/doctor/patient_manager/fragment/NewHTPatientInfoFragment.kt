package com.tormeria.doctor.patient_manager.fragment

/** 基本信息 of the Ht platform: the patient "pId" of the logged-in doctor. */
class NewHTPatientInfoFragment : NewPatientInfoFragment()
