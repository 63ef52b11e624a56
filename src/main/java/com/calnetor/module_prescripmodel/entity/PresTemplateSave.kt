/*
 * Request body for presTemplateSave. Unless one is passed in, doctorId is taken from
 * VertifyDataUtil when the object is built, and the body also carries the group name, drug type,
 * optional order source and the template's drug items.
 */
package com.calnetor.module_prescripmodel.entity

import com.calnetor.module_prescripmodel.model.PresTemplateSaveItem
import com.soldenia.common.byh.util.VertifyDataUtil

import java.util.ArrayList

data class PresTemplateSave(
    val doctorId: String = VertifyDataUtil.getInstance().doctorId,
    var drugType: Int,
    val groupName: String,
    var orderSource: String?,
    var items: ArrayList<PresTemplateSaveItem>
)
