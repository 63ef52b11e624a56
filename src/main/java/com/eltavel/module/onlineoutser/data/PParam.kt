package com.eltavel.module.onlineoutser.data

/** Body of the card number call: the patient. */
data class PParam(val patientId: String)
