/*
 * Both lists default to null. Label ids are numbers and area ids are strings, matching labelIds
 * and areaIds of the request body.
 */
package com.soldenia.doctor.policy.bean

/**
 * The filter choices of the policy list: the labels (classify) and the areas. isSelect is set on
 * the screen when the doctor ticks an entry.
 */
class PolicyListFilterEntity {
    var label: MutableList<Label>? = null
    var area: MutableList<Area>? = null

    class Label {
        var id: Long = 0
        var labelName: String = ""
        var isSelect: Boolean = false
    }

    class Area {
        var areaId: String = ""
        var areaName: String = ""
        var isSelect: Boolean = false
    }
}
