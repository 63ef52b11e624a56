/*
 * Fills each policy row from a PolicyListEntity, falling back to empty text wherever a field is
 * missing.
 */
package com.soldenia.doctor.policy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.byh.util.child.TimeUtil
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.bean.PolicyListEntity

/**
 * The rows of the policy list: title, author, label and area, publish time. A tap on the author
 * goes to the adapter's OnItemChildClickListener.
 */
class PolicyListAdapter : BaseQuickAdapter<PolicyListEntity, BaseViewHolder>(R.layout.policy_item_policy_list) {
    override fun convert(helper: BaseViewHolder, item: PolicyListEntity) {
        // Label and area are joined with a space, skipping nulls: label "Tax" with no area gives
        // "Tax", and both missing gives an empty string. A publish time of 0 or below shows
        // nothing.
        helper.setText(R.id.policyItemTitle, item.title ?: "")
            .setText(R.id.policyItemAuthor, item.author ?: "")
            .setText(R.id.policyItemLabel, listOfNotNull(item.labelName, item.areaName).joinToString(" "))
            .setText(R.id.policyItemTime, if (item.publishTime > 0) TimeUtil.timestamp2Str(item.publishTime) else "")
            .addOnClickListener(R.id.policyItemAuthor)
    }
}
