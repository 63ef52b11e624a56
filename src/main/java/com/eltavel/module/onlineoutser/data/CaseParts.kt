package com.eltavel.module.onlineoutser.data

/** A medical record of a consultation order. */
class MedicalRecord

/** What the doctor may do with a consultation order. */
class AdmAction

/** A doctor of an order's team chat. */
class TeamMember

/** A transfer step of a team order. */
class TransferRecord
