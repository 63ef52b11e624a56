/*
 * Renders the label entry of the filter dialog's multi-type list as a titled grid of label tags; a
 * tap stores its state in that Label's isSelect.
 */
package com.soldenia.doctor.policy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.bean.PolicyMainClassifyEntity

/** The classify (label) section of the filter dialog. */
class PolicyMainClassifyAdapter : ItemViewBinder<PolicyMainClassifyEntity, PolicyMainClassifyAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The section layout must contain both ids, or the non-null assertion throws while the
         * holder is built.
         */
        val title: TextView = view.findViewById(R.id.policyFilterSectionTitle)!!
        val list: RecyclerView = view.findViewById(R.id.policyFilterSectionList)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.policy_item_filter_section, parent, false))

    override fun onBindViewHolder(holder: Holder, item: PolicyMainClassifyEntity) {
        // The adapter is recreated on each bind; selection survives because it is read from and
        // written to the Label objects themselves.
        PolicyFilterTagAdapter.bindSection(holder.list, holder.title, R.string.policy_filter_classify,
            PolicyFilterTagAdapter(item.list, { it.labelName }, { it.isSelect }, { t, s -> t.isSelect = s }))
    }
}
