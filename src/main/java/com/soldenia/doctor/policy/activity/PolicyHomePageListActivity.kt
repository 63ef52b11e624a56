/*
 * Lists policies for one author and lets the user narrow them by search text. The author comes
 * from the AUTHOR intent extra and becomes the title. The search button opens the search screen
 * for a result. A RESULT_OK reply stores its text and refreshes the list fragment, which reads
 * both values back through OnTextCallback.
 */
package com.soldenia.doctor.policy.activity

import android.app.Activity
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.fragment.PolicyListFragment

import kotlinx.android.synthetic.main.policy_activity_policy_home_page_list.*

class PolicyHomePageListActivity : BaseActivity(), PolicyListFragment.OnTextCallback {

    companion object {
        const val REQUEST_CODE = 100
        const val AUTHOR = "author"
    }

    // Lazy, so the fragment that goStart loads is the same instance that onActivityResult
    // refreshes.
    private val listFragment: PolicyListFragment by lazy {
        PolicyListFragment()
    }

    private val author: String by lazy {
        return@lazy intent.getStringExtra(AUTHOR) ?: ""
    }
    private var searchMsg: String = ""

    override fun goStart() {
        policyHomePageTitle.text = author
        policyHomePageBack.setOnClickListener {
            finish()
        }
        policyHomePageSearch.setOnClickListener {
            ARouter.getInstance()
                .build("/PolicyRouter/policy/home/page/search/PolicyHomePageSearchActivity")
                .navigation(this@PolicyHomePageListActivity, REQUEST_CODE)
        }
        loadRootFragment(R.id.policyHomepageFrame, listFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to REQUEST_CODE that carries data counts, so cancelling the
        // search keeps the previous text.
        if (data != null && Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            searchMsg = data.getStringExtra(AUTHOR) ?: ""
            listFragment.autoRefresh()
        }
    }

    override fun searchText(): String = searchMsg

    override fun searchRuleAuthor(): String = author

    override fun getContentLayoutId(): Int = R.layout.policy_activity_policy_home_page_list
}
