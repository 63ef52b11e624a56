/*
 * userStatus is nullable, so an absent status reads as null rather than 0.
 */
package com.tormeria.doctor.ca.entity

/**
 * 上传医生信息的结果
 */
class SyncDoctorInfoResEneity {
    var doctorId: String? = null
    var userStatus: Int? = null
}
