/*
 * Binds the doctor's patient groups to single-text rows, and SelectGroupActivity offers these rows
 * for picking.
 */
package com.tormeria.doctor.patient_manager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo

/**
 * One row per patient group, showing its name.
 */
class GroupListAdapter(data: MutableList<DocRelationGroupRespVo>) :
    BaseQuickAdapter<DocRelationGroupRespVo, BaseViewHolder>(R.layout.module_patient_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: DocRelationGroupRespVo) {
        // A group without a name shows an empty row rather than the text null.
        helper.setText(R.id.item_text, item.name ?: "")
    }
}
