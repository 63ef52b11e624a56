/*
 * One row of the policy list reply; its id and classify are what the detail request takes.
 */
package com.soldenia.doctor.policy.bean

/** One policy of the list. */
class PolicyListEntity {
    var id: Long = 0
    var title: String? = null
    var author: String? = null
    var classify: Int = 0
    var labelName: String? = null
    var areaName: String? = null
    var publishTime: Long = 0
}
