/*
 * Defaults to the first page of 20 rows, with every filter null until it is set.
 */
package com.soldenia.doctor.policy.bean.body

/**
 * The conditions of a policy list request: the search text, the author, the ticked labels and
 * areas and the page. Sent empty, it asks for the filter choices.
 */
class PolicyListFilterBody {
    var keyword: String? = null
    var author: String? = null
    var labelIds: MutableList<Long>? = null
    var areaIds: MutableList<String>? = null
    var pageNum: Int = 1
    var pageSize: Int = 20
}
