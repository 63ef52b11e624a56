package com.tormeria.doctor.patient_manager.entity

/**
 * One follow-up form's scores over time: sendTimeArr[i] is the time of totalScoreArr[i].
 */
data class PuDuScoreData(
    val formName: String,
    val sendTimeArr: List<String>,
    val totalScoreArr: List<String>
)
