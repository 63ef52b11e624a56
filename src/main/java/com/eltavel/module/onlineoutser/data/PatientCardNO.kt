package com.eltavel.module.onlineoutser.data

/** A patient's visit card: its number and the id the NDE and JDE report lists take. */
data class PatientCardNO(val cardNo: String? = null, val cardId: String? = null)
