/*
 * Holds a consultation order's details. Texts start null, and the codes and admCreateTime start at
 * zero, so an unset servType of 0 reads as follow-up.
 */
package com.eltavel.module.onlineoutser.data.res

/**
 * The details of a consultation order as the doctor sees them: the patient, the service type
 * (servType: 2 consultation, others follow-up; doctorType 2 a team's), the complaint, the order
 * state (voStatus) and when it was created (ms).
 */
class AdvisoryDetailResEntity {
    var admId: String? = null
    var voStatus: Int = 0
    var patientName: String? = null
    var gender: Int = 0
    var patientAge: String? = null
    var servType: Int = 0
    var doctorType: Int = 0
    var description: String? = null
    var admCreateTime: Long = 0
}
