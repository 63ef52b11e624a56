/*
 * Models a consultation's medical record, with createTime starting at zero and the texts at null.
 * It also declares member-less classes naming an order's actions, team members and transfer steps.
 */
package com.eltavel.module.onlineoutser.data

/** A medical record of a consultation order: its complaint and diagnosis, shown as a chat card. */
class MedicalRecord {
    var admId: String? = null
    var patientName: String? = null
    var mainSuit: String? = null
    var diagnosis: String? = null
    var createTime: Long = 0
}

/** What the doctor may do with a consultation order. */
class AdmAction

/** A doctor of an order's team chat. */
class TeamMember

/** A transfer step of a team order. */
class TransferRecord
