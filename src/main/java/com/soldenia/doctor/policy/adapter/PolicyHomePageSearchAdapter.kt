/*
 * Binds each saved search to a history row by its msg text, in the order of the list it is given.
 */
package com.soldenia.doctor.policy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.db.entity.PolicyHomePageSearchEntity

/** The rows of the search history. */
class PolicyHomePageSearchAdapter :
    BaseQuickAdapter<PolicyHomePageSearchEntity, BaseViewHolder>(R.layout.policy_item_home_page_search) {
    override fun convert(helper: BaseViewHolder, item: PolicyHomePageSearchEntity) {
        // msg is never null, as the entity types it non-null with an empty default.
        helper.setText(R.id.policyItemSearchMsg, item.msg)
    }
}
