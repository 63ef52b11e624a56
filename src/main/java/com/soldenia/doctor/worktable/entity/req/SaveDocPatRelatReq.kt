package com.soldenia.doctor.worktable.entity.req

import com.tormeria.doctor.patient_manager.entity.req.AddPatientReq

/** The doctor-patient relation to save: the add-patient request of the patient manager. */
typealias SaveDocPatRelatReq = AddPatientReq
