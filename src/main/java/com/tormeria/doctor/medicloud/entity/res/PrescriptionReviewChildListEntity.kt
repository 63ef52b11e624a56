/*
 * Read-only response row for one prescription with its doctor, patient and drug details; no field
 * has a default, so each must be supplied.
 */
package com.tormeria.doctor.medicloud.entity.res

/**
 * Only verifier may be null; obtainTime is a Long while createTime and updateTime are strings.
 */
class PrescriptionReviewChildListEntity(
    val doctorName: String,
    val presDoctorName: String,
    val doctorDeptName: String,
    val createTime: String,
    val obtainTime: Long,
    val patientName: String,
    val itemStatus: Int, //1.待处理  2.审方中  3.已接收  4.已驳回 5.已通过  6.已取药  7.处方作废
    val updateTime: String,
    val remarkUser: String,
    val itemStatusDesc: String,
    val patientAge: Int,
    val patientGender: Int,
    val diagnostic: String,
    val drugNameDes: String,
    val drugDesc: String,
    val verifier: String?,
    val presType: Int,
    val xid: String,
    val presCount: Int,
    val isMedicalInsLabel: Int,
    val mainId: String,
    val prescriptionSource: String
)
