package com.eltavel.module.onlineoutser.data.req

/** Body of the HT integrated medical record list. */
class MedicalRecordsHtIntegratedReq
