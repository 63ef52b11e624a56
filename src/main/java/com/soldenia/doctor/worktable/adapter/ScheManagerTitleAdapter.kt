/*
 * Binds one ScheduResEntity to the title row layout. The only value shown is how many
 * date-and-range entries the entity holds.
 */
package com.soldenia.doctor.worktable.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity

/** The header row of one schedule in the schedule list; its date rows follow it. */
class ScheManagerTitleAdapter : ItemViewBinder<ScheduResEntity, BaseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return BaseViewHolder(inflater.inflate(R.layout.worktab_sche_manager_item_title, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ScheduResEntity) {
        // A null list shows "0"; a list with 3 entries shows "3".
        holder.setText(R.id.worktabScheTitleCount, "${item.scheduleDateAndRangeVos?.size ?: 0}")
    }
}
