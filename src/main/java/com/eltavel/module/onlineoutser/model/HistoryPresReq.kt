package com.eltavel.module.onlineoutser.model

/** Body of the history prescription list: prescription type, departments, page and the patient (all when null). */
data class HistoryPresReq(val type: String, val deptId: List<String>, val pageNo: Int, val patientId: String? = null)
