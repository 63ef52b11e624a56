/*
 * Binds disease-tag search results to single-text rows for the list that SearchResultDialog hosts.
 */
package com.tormeria.doctor.patient_manager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes

/**
 * One row per disease tag, showing its name.
 */
class DiseaseTagAdapter(data: MutableList<SearchDiagnoRes.ContentBean>) :
    BaseQuickAdapter<SearchDiagnoRes.ContentBean, BaseViewHolder>(R.layout.module_patient_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: SearchDiagnoRes.ContentBean) {
        // serviceTypeName is declared non-null in ContentBean, so no fallback is applied here,
        // unlike the other adapters.
        helper.setText(R.id.item_text, item.serviceTypeName)
    }
}
