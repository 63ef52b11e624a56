/*
 * Hosts a PolicyMsgDetailFragment and copies the ID, CLASSIFY and SCAN intent extras into its
 * arguments under the same keys.
 */
package com.soldenia.doctor.policy.activity

import android.os.Bundle

import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.fragment.PolicyMsgDetailFragment

@Suppress("UNUSED")
class PolicyMainDetailActivity : NewBaseActivity() {

    companion object {
        const val ID = "id"
        const val CLASSIFY = "classify"
        const val SCAN = "scan"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.policy_activity_policy_main_detail
    }

    override fun start() {
        loadRootFragment(R.id.policyMainDetailRoot,
                PolicyMsgDetailFragment().apply {
                    arguments = Bundle().apply {
                        // Missing extras fall back to defaults, 0 for the id and classify and
                        // false for scan, so the fragment always receives all three keys.
                        putLong(ID, intent.getLongExtra(ID, 0L))
                        putInt(CLASSIFY, intent.getIntExtra(CLASSIFY, 0))
                        putBoolean(SCAN, intent.getBooleanExtra(SCAN, false))
                    }
                })
    }

    override fun initYm() = false

}
