/*
 * Holds the fields of a template list query, matching the presTemplateList parameters, with
 * doctorId defaulting to the current doctor.
 */
package com.calnetor.module_prescripmodel.entity

import com.soldenia.common.byh.util.VertifyDataUtil

data class PresTemplate(
    val doctorId: String = VertifyDataUtil.getInstance().doctorId,
    var pageIndex: Int,
    var pageSize: Int,
    var drugType: Int?,
    var orderSource: String?
)
