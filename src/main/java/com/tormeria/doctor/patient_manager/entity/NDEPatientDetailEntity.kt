/*
 * Groups one patient's health readings, community name and follow-up plan score list into a single
 * value.
 */
package com.tormeria.doctor.patient_manager.entity

data class NDEPatientDetailEntity(
    val bloodFat: BloodFat,
    val bloodGlucose: BloodGlucose,
    val bloodPressure: BloodPressure,
    val bodyFat: BodyFat,
    val cognition: Cognition,
    val heartRate: HeartRate,
    val communityName: String,
    val followUpPlanDataVoList: ArrayList<PuDuScoreData>
)
