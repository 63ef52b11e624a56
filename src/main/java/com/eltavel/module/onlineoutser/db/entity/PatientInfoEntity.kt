/*
 * Room maps each property to a patient_info column of the same name, and each instance to one row.
 */
package com.eltavel.module.onlineoutser.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 患者基本信息: the patient of a consultation (admission), kept locally with the order it led to
 * and the patient's IM account.
 */
@Entity(tableName = "patient_info")
class PatientInfoEntity {
    /**
     * With autoGenerate, the default 0 counts as unset, so SQLite assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var admissionId: String? = null
    var patientName: String? = null
    var patientId: String? = null
    var gender: Int = 0
    var age: Int = 0
    var portrait: String? = null
    var patientUserId: String? = null
    var orderId: String? = null
    var idCard: String? = null
    var patImAccount: String? = null
    var cardNo: String? = null
}
