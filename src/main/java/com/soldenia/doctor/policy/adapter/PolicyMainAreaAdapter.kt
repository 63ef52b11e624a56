/*
 * Renders the area entry of the filter dialog's multi-type list as a titled grid of area tags,
 * whose taps write straight into each Area's isSelect.
 */
package com.soldenia.doctor.policy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.bean.PolicyMainAreaEntity

/** The area section of the filter dialog. */
class PolicyMainAreaAdapter : ItemViewBinder<PolicyMainAreaEntity, PolicyMainAreaAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views must exist in the section layout; a missing id fails when the holder is
         * built.
         */
        val title: TextView = view.findViewById(R.id.policyFilterSectionTitle)!!
        val list: RecyclerView = view.findViewById(R.id.policyFilterSectionList)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.policy_item_filter_section, parent, false))

    override fun onBindViewHolder(holder: Holder, item: PolicyMainAreaEntity) {
        // A new tag adapter is made on every bind, but the ticks live in the Area objects, so
        // rebinding keeps them.
        PolicyFilterTagAdapter.bindSection(holder.list, holder.title, R.string.policy_filter_area,
            PolicyFilterTagAdapter(item.list, { it.areaName }, { it.isSelect }, { t, s -> t.isSelect = s }))
    }
}
