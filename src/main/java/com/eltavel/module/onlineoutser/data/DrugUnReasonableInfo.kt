/*
 * One prescription flagged as unreasonable, with its reason and identifiers, exposed as a ListItem
 * keyed by time.
 */
package com.eltavel.module.onlineoutser.data

import com.eltavel.module.onlineoutser.im.business.ListItem

/**
 * Every field has a default, so an instance can be built empty; only time can change later.
 */
data class DrugUnReasonableInfo(
    val remark: String = "",                   //不合理原因
    val admId: String = "",                 //入院信息id
    val mainId: String = "",                //入院信息
    val hisRecipeNo: String = "",          //处方编号
    val jskfFlag: Int = 0,                    //审方结束标记
    var time: Long = 0
) : ListItem {
    /**
     * Returns time unchanged, 0 by default.
     */
    override fun timeForOrder(): Long {
        return time
    }
}
