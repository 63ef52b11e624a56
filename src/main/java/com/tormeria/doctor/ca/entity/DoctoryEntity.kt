/*
 * Both ids are nullable Longs, null until set, next to a text appCode.
 */
package com.tormeria.doctor.ca.entity

/**
 * 上传到 CA 平台的医生信息
 */
class DoctoryEntity {
    var doctorId: Long? = null
    var appCode: String? = null
    var hospitalId: Long? = null
}
