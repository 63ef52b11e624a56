/*
 * Room queries on patient_info, looked up by admission id or by patient id.
 */
package com.eltavel.module.onlineoutser.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.eltavel.module.onlineoutser.db.entity.PatientInfoEntity

/**
 * 患者基本信息
 */
@Dao
interface PatientInfoDao {
    @Insert
    fun insert(entity: PatientInfoEntity)

    /**
     * A null admissionId matches no row, since = never holds against NULL in SQL; otherwise every
     * row of the admission gets the orderId.
     */
    @Query("UPDATE patient_info SET orderId=:orderId WHERE admissionId=:admissionId")
    fun update(admissionId: String?, orderId: String?)

    @Query("DELETE FROM patient_info WHERE patientId=:patientId")
    fun deletePatientInfoById(patientId: String?)

    @Query("DELETE FROM patient_info")
    fun deleteAptientInfoAll()

    @Query("SELECT * FROM patient_info WHERE patientId=:patientId")
    fun queryPatientInfoByPatId(patientId: String?): List<PatientInfoEntity>

    /**
     * Returns null when nothing matches, and the first row when several share the admissionId.
     */
    @Query("SELECT * FROM patient_info WHERE admissionId=:admissionId")
    fun queryPatientInfoByAdmId(admissionId: String?): PatientInfoEntity?
}
