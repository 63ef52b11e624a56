package com.eltavel.module.onlineoutser.model

/** Body of the history prescription list: prescription type, departments and page. */
data class HistoryPresReq(val type: String, val deptId: List<String>, val pageNo: Int)
