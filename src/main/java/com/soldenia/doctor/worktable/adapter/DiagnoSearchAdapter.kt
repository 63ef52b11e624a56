/*
 * Binds each row of diagno_search_item by writing the ContentBean's getName() into diagno_desc. A
 * null item or holder returns early, so a recycled row keeps its old text.
 */
package com.soldenia.doctor.worktable.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.res.ContentBean

class DiagnoSearchAdapter : BaseQuickAdapter<ContentBean?, BaseViewHolder?>(R.layout.diagno_search_item) {
    override fun convert(helper: BaseViewHolder?, item: ContentBean?) {
        if (item == null || helper == null) {
            return
        }
        helper.setText(R.id.diagno_desc, item.getName())

    }
}
