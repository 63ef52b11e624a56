package com.soldenia.common.byh.entity.response

import com.tormeria.doctor.patient_manager.entity.res.SearchPatientRes

/** One of the doctor's patients found by a name search (the patient manager's search result). */
typealias PatGroupDataRes = SearchPatientRes
