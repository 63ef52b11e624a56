/*
 * Pairs two lists of report results, split by whether each report belongs to the current
 * department.
 */
package com.eltavel.module.onlineoutser.data

import com.eltavel.module.onlineoutser.data.res.ReportResDto

data class CheckInspectListData(val  datas:List<ReportResDto>, //  非当前科室检查
                                val reportList:List<ReportResDto>//    当前科室检查
                                )
