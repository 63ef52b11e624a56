/*
 * Shows the policy list page by page in a pull-to-refresh list. A refresh or load-more gesture
 * calls request with a page number, and request reads the host activity's current conditions into
 * a filter body and asks PolicyModuleImpl. The reply either replaces the adapter's data (page 1)
 * or extends it. pageNum holds the last page that loaded, so it moves only when a reply arrives.
 * finish ends whichever refresh or load-more animation is running, on success and on both failure
 * paths.
 */
package com.soldenia.doctor.policy.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.NewBaseFragment
import com.soldenia.common.util.SchedulesSwitch
import com.soldenia.common.widget.RxBaseObserver
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.activity.PolicyHomePageListActivity
import com.soldenia.doctor.policy.activity.PolicyMainDetailActivity
import com.soldenia.doctor.policy.adapter.PolicyListAdapter
import com.soldenia.doctor.policy.bean.PolicyListEntity
import com.soldenia.doctor.policy.bean.body.PolicyListFilterBody
import com.soldenia.doctor.policy.module.impl.PolicyModuleImpl

/**
 * The policy list, a page at a time. The hosting screen supplies the conditions through
 * [OnTextCallback]; each refresh rereads them. A tap opens the policy, a tap on its author opens
 * that author's list.
 */
class PolicyListFragment : NewBaseFragment() {

    /** The list conditions of the hosting screen. */
    interface OnTextCallback {
        /**
         * Only searchText has no default, so a host that supplies nothing else sends an empty
         * author and empty id lists.
         */
        fun searchText(): String
        fun searchRuleAuthor(): String = ""
        fun getSelectClassifyIds(): MutableList<Long> = arrayListOf()
        fun getSelectAreaIds(): MutableList<String> = arrayListOf()
    }

    companion object {
        /**
         * Page length asked of the server, and also the test for whether more pages may follow.
         */
        private const val PAGE_SIZE = 20

        fun newInstance() = PolicyListFragment()
    }

    private val module = PolicyModuleImpl()
    private val adapter = PolicyListAdapter()
    private var refreshLayout: SmartRefreshLayout? = null
    private var listView: RecyclerView? = null
    /**
     * Updated when a reply arrives, so a failed load-more asks for the same page again: with
     * pageNum 3 it requests 4, and after a failure the next attempt asks for 4 again.
     */
    private var pageNum = 1

    override fun getLayoutId() = R.layout.policy_fragment_policy_list

    override fun init() {
        refreshLayout = findViewById(R.id.policyListRefresh)
        listView = findViewById(R.id.policyListView)
        listView?.layoutManager = LinearLayoutManager(mContext)
        listView?.adapter = adapter
        adapter.setEmptyView(R.layout.policy_list_empty, listView)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            startActivity(Intent(mContext, PolicyMainDetailActivity::class.java)
                .putExtra(PolicyMainDetailActivity.ID, item.id)
                .putExtra(PolicyMainDetailActivity.CLASSIFY, item.classify))
        }
        // A host that does not implement OnTextCallback gives a null author condition, which
        // counts as empty, so the author's list still opens.
        adapter.setOnItemChildClickListener { _, _, position ->
            val author = adapter.data[position].author
            // In an author's own list the author is already the condition.
            if (!author.isNullOrEmpty() && callback()?.searchRuleAuthor().isNullOrEmpty())
                startActivity(Intent(mContext, PolicyHomePageListActivity::class.java)
                    .putExtra(PolicyHomePageListActivity.AUTHOR, author))
        }
        refreshLayout?.setOnRefreshListener { request(1) }
        refreshLayout?.setOnLoadmoreListener { request(pageNum + 1) }
        // The first load is the refresh animation itself, which calls request(1) through the
        // listener set above, so the listeners must be set before this line.
        autoRefresh()
    }

    /**
     * Null when the host activity does not implement OnTextCallback; then every condition in the
     * request body is null.
     */
    private fun callback() = activity as? OnTextCallback

    /** Reloads the list from its first page with the current conditions. */
    fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    /** Reloads after the filter changed: the list goes back to its top first. */
    fun filterAutoRefresh() {
        listView?.scrollToPosition(0)
        autoRefresh()
    }

    private fun request(page: Int) {
        val body = PolicyListFilterBody().apply {
            keyword = callback()?.searchText()
            author = callback()?.searchRuleAuthor()
            labelIds = callback()?.getSelectClassifyIds()
            areaIds = callback()?.getSelectAreaIds()
            pageNum = page
            pageSize = PAGE_SIZE
        }
        module.policyList(body).compose(SchedulesSwitch.applySchedulers())
            .subscribe(object : RxBaseObserver<ResponseBody<MutableList<PolicyListEntity>>>() {
                override fun onReqNext(t: ResponseBody<MutableList<PolicyListEntity>>) {
                    // A null list counts as an empty page: on page 1 the adapter then shows its
                    // empty view, and load-more is switched off.
                    val list = t.data ?: mutableListOf()
                    pageNum = page
                    if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                    // A full page of 20 keeps load-more on and a page of 13 turns it off; when the
                    // total is a multiple of 20, one more request that comes back empty is needed
                    // before it turns off.
                    refreshLayout?.setEnableLoadmore(list.size >= PAGE_SIZE)
                    finish()
                }

                override fun onReqErr(code: Int, msg: String, errCode: String) {
                    super.onReqErr(code, msg, errCode)
                    showShortToast(msg)
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finish()
                }
            })
    }

    private fun finish() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadmore()
    }
}
