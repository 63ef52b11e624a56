package com.eltavel.module.onlineoutser.data.res

/** One entry of a doctor's medical record list. */
class MedicalRecordRes
