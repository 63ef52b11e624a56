package com.eltavel.module.onlineoutser.data.res

/** The detail of one medical record. */
class MedicalRecordInfoRes
