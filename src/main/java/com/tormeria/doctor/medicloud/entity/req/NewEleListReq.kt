package com.tormeria.doctor.medicloud.entity.req

/**
 * Body of doctorlist: the doctor's prescriptions, one page (pageNum from 1).
 */
data class NewEleListReq(val doctorId: String, val pageNum: Int, val pageSize: Int)
