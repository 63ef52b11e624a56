/*
 * Collects a search term, keeps past terms in the local database, and hands the chosen term back
 * to its caller. The history list is loaded at start. Pressing search on the keyboard or tapping a
 * history row sets RESULT_OK with the term under PolicyHomePageListActivity.AUTHOR and closes the
 * screen. The clear button wipes both the stored rows and the shown list.
 */
package com.soldenia.doctor.policy.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.adapter.PolicyHomePageSearchAdapter
import com.soldenia.doctor.policy.db.ByPolicyDatabase
import com.soldenia.doctor.policy.db.entity.PolicyHomePageSearchEntity

import kotlinx.android.synthetic.main.policy_activity_policy_home_page_search.*

class PolicyHomePageSearchActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    private val mAdapter = PolicyHomePageSearchAdapter()

    override fun goStart() {
        policyHomepageCommentCancel.setOnClickListener{
            finish()
        }
        policyHomepageCommentEtCancel.setOnClickListener{
            // The adapter is cleared as well, so the list stays in step with the now empty table.
            ByPolicyDatabase.getPolicyHomePageSearchDao().deleteAll()
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
        policyHomepageCommentEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The term is trimmed, so "  law " is both saved and returned as "law".
                val s = policyHomepageCommentEt.text.trim().toString()
                if (!TextUtils.isEmpty(s)) {
                    KeyboardUtils.hideSoftInput(this@PolicyHomePageSearchActivity as Activity)
                    val entity = PolicyHomePageSearchEntity(msg = s)
                    var exit: PolicyHomePageSearchEntity? = null
                    // return@forEach only moves on to the next row, so the scan always runs to the
                    // end. exit stays null only when no stored row holds the same text, which
                    // keeps duplicate terms out of the history.
                    ByPolicyDatabase.getPolicyHomePageSearchDao().getAll().forEach {
                        if (it.msg == s) {
                            exit = it
                            return@forEach
                        }
                    }
                    if (exit == null) {
                        ByPolicyDatabase.getPolicyHomePageSearchDao().insert(entity)
                    }
                    setResult(Activity.RESULT_OK, Intent().putExtra(PolicyHomePageListActivity.AUTHOR, s))
                    finish()
                } else {
                    ToastUtils.showShort(getString(R.string.policy_input_search_key))
                    // An empty term is reported with a toast and the action is consumed, leaving
                    // the screen open.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener false
        }
        policyHomePageSearchList.layoutManager = LinearLayoutManager(this)
        policyHomePageSearchList.adapter = mAdapter
        mAdapter.onItemClickListener = this
        // Rows are shown in the reverse of the order getAll returns them.
        ByPolicyDatabase.getPolicyHomePageSearchDao().getAll().asReversed().let {
            mAdapter.addData(it)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes mAdapter.data, which holds the rows loaded at start, or nothing after a
        // clear.
        val entity: PolicyHomePageSearchEntity = mAdapter.data[position] as PolicyHomePageSearchEntity
        setResult(Activity.RESULT_OK, Intent().putExtra(PolicyHomePageListActivity.AUTHOR, entity.msg))
        finish()
    }

    override fun getContentLayoutId(): Int = R.layout.policy_activity_policy_home_page_search

}
