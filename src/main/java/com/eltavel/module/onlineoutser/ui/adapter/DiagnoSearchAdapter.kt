/*
 * Fills each diagnosis search row with the name of its entry.
 */
package com.eltavel.module.onlineoutser.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ContentBean

/** The rows of the diagnosis search: one name each. */
class DiagnoSearchAdapter : BaseQuickAdapter<ContentBean?, BaseViewHolder?>(R.layout.diagno_search_item) {
    override fun convert(helper: BaseViewHolder?, item: ContentBean?) {
        // A null item or holder leaves the row as it was bound before, since rows are reused.
        if (item == null || helper == null) return
        helper.setText(R.id.diagno_desc, item.name)
    }
}
