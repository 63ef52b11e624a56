package com.eltavel.module.onlineoutser.data.res

/** One entry of the HT integrated medical record list. */
class MedicalRecordsHtIntegratedRes
