/*
 * Shows a paged list of prescription review items. A presenter loads the items, and the list
 * supports pull-to-refresh and load-more. goStart reads the arguments, registers a search listener
 * on the hosting activity, wires the refresh and click callbacks, and starts the first refresh.
 * When Constants.isHt() is true, reviewReqHt and its pageNum drive paging; otherwise reviewReq and
 * its pageIndex do. onNetSuccess and onNetError read the same counter to decide whether to replace
 * or append rows and whether to show the empty view.
 */
package com.tormeria.doctor.medicloud.fragment.news

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity
import com.tormeria.doctor.medicloud.adapter.CommonPrescriptionReviewListAdapter
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewHt
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewChildListEntity
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewListEntity
import com.tormeria.doctor.medicloud.event.PrescriptionReviewEvent
import com.tormeria.doctor.medicloud.i.SearchByListener
import com.tormeria.doctor.medicloud.presenter.PrescriptionReviewPresenter
import com.tormeria.doctor.medicloud.v.PrescriptionReviewView
import com.soldenia.common.base.rmvp.MvpFragment
import com.soldenia.common.byh.util.VertifyDataUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.norbetro.Constants
import org.greenrobot.eventbus.Subscribe

/**
 * 电子处方fragment
 */
class CommonEleRecipeListFragment : MvpFragment<PrescriptionReviewView, PrescriptionReviewPresenter>(), PrescriptionReviewView {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var mView: View
    /**
     * Sent as orderType on every refresh and load-more request.
     */
    private var type: Int? = null
    /**
     * Holds the "type" argument from newInstance; it is sent as the request status and used as the
     * key for this fragment's search listener in the activity.
     */
    private var status: Int = 1
    /**
     * Both request objects live as long as the fragment, so page numbers, keywords and doctorId
     * carry over between calls.
     */
    private var reviewReq = PrescriptionReviewReq()

    private val reviewReqHt = PrescriptionReviewHt()

    override fun getLayoutId(): Int {
        return R.layout.mediccloud_common_prescription_review
    }

    override fun goStart() {
        // The !! operator throws if the fragment was built without arguments, so instances should
        // come from newInstance.
        status = arguments!!.getInt("type")
        val from = arguments!!.getBoolean("from")
        val drugType = arguments!!.getInt("drugType")
        // The cast throws unless the host is CommonPrescriptionReviewActivity.
        val activity1 = activity as CommonPrescriptionReviewActivity
        val listener = object : SearchByListener {
            // The keyword is written to both request objects, and autoRefresh then runs the
            // refresh listener, which resets paging to page 1.
            override fun searchText(s: String) {
                reviewReq.appSearch = s
                reviewReqHt.keyword = s
                smartRefreshLayout.autoRefresh()
            }
        }
        // If a listener for this status is already present, it is kept, and this one is not
        // registered.
        if (activity1.listeners[status] == null) {
            activity1.listeners[status] = listener
        }

        recyclerView = findViewById(R.id.mRv) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        smartRefreshLayout = findViewById(R.id.smartHelper) as SmartRefreshLayout
        mView = findViewById(R.id.state_empty)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(activity))
        smartRefreshLayout.setRefreshFooter(ClassicsFooter(activity))
        // Load-more advances the counter before the request; onNetError steps it back if the
        // request fails. reviewReq.pageIndex is advanced in both modes.
        smartRefreshLayout.setOnLoadmoreListener {
            reviewReq.pageIndex = reviewReq.pageIndex + 1
            reviewReq.status = status
            reviewReq.orderType = type
            if (Constants.isHt()) {
                reviewReqHt.itemStatus = status;
                reviewReqHt.pageNum = reviewReqHt.pageNum + 1
                p.htrequestList(reviewReqHt)
            } else {
                try {
                    // When from is true, every non-Ht request also carries prescriptionSource and
                    // drugType.
                    if (from) {
                        reviewReq.prescriptionSource = "2"
                        reviewReq.drugType = drugType
                    }
                    p.requestList(reviewReq)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A refresh resets reviewReq.pageIndex to 1 in both modes, but resets reviewReqHt.pageNum
        // only in Ht mode. doctorId is set only here, and load-more reuses it.
        smartRefreshLayout.setOnRefreshListener {
            reviewReq.pageIndex = 1
            reviewReq.status = status
            reviewReq.orderType = type
            reviewReq.doctorId = VertifyDataUtil.getInstance().doctorId
            if (Constants.isHt()) {
                reviewReqHt.itemStatus = status
                reviewReqHt.pageNum = 1;
                p.htrequestList(reviewReqHt)
            } else {
                try {
                    if (from) {
                        reviewReq.prescriptionSource = "2"
                        reviewReq.drugType = drugType
                    }
                    p.requestList(reviewReq)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
        // The id sent as "XID" comes from mainId in Ht mode and from xid otherwise.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val res = mAdapter.data[position] as PrescriptionReviewChildListEntity
            var prescriptionId: String = ""
            if (Constants.isHt()) {
                prescriptionId = res.mainId
            }else{
                prescriptionId = res.xid
            }
            ARouter.getInstance().build("/MedicCloudRouter/prescription/review/detail/PrescriptionReviewDetailActivity")
                    .withString("XID", prescriptionId)
                    .withBoolean("from", from)
                    .navigation()
        }
        // This triggers the refresh listener above, which makes the first page request.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * A null childList is treated as empty. On page 1, data replaces the list; on later pages, it
     * is appended. An empty page stops both indicators and shows the empty view only on page 1.
     * For example, if page 3 comes back empty, the loaded rows stay visible and the counter stays
     * at 3, so the next load-more asks for page 4.
     */
    override fun onNetSuccess(beans: PrescriptionReviewListEntity) {
        var list = beans.childList
        if (null == list) {
            list = ArrayList<PrescriptionReviewChildListEntity>()
        }
        if (list.isNotEmpty()) { //如果当前页有数据
            if (Constants.isHt()) {
                if (reviewReqHt.pageNum == 1) { //如果当前是第一页
                    showEmptyOrList(true)
                    mAdapter.data.clear()
                    mAdapter.setNewData(list)
                    smartRefreshLayout.finishRefresh()
                } else {
                    smartRefreshLayout.finishLoadmore()
                    // Inserting at itemCount puts the new page after the rows already shown.
                    mAdapter.addData(mAdapter.itemCount, list)

                }

            } else {
                if (reviewReq.pageIndex == 1) { //如果当前是第一页
                    showEmptyOrList(true)
                    mAdapter.data.clear()
                    mAdapter.setNewData(list)
                    smartRefreshLayout.finishRefresh()
                } else {
                    smartRefreshLayout.finishLoadmore()
                    mAdapter.addData(mAdapter.itemCount, list)

                }
            }

        } else {
            //如果当前列表没有数据
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadmore()
            if (Constants.isHt()) {
                if (reviewReqHt.pageNum == 1) { //如果当前是第一页
                    showEmptyOrList(false)
                }
            } else {
                if (reviewReq.pageIndex == 1) { //如果当前是第一页
                    showEmptyOrList(false)
                }
            }
        }
        // This runs on every success, including empty pages.
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun refreshReview(event: PrescriptionReviewEvent) {
        // Any PrescriptionReviewEvent reloads this list from page 1 through the refresh listener.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * On error the indicators stop and the page counter of a failed load-more is stepped back.
     * The list and the empty view keep their current state.
     */
    override fun onNetError() {
        if (reviewReq.pageIndex > 1) {
            reviewReq.pageIndex = reviewReq.pageIndex - 1
        }
        // The Ht counter is stepped back only in Ht mode, while reviewReq.pageIndex above is
        // adjusted in every mode, matching how load-more advances them.
        if (Constants.isHt() && reviewReqHt.pageNum > 1) {
            reviewReqHt.pageNum = reviewReqHt.pageNum - 1
        }
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadmore()
    }

    /**
     * Only page-1 results call this, so the list and the empty view are never both visible.
     */
    private fun showEmptyOrList(hasList: Boolean) {
        if (hasList) {
            recyclerView.visibility = View.VISIBLE
            mView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            mView.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Child views are removed before the superclass tears down the fragment's view.
        recyclerView.removeAllViews()
        super.onDestroyView()
        System.gc()
    }


    /**
     * The adapter is built on first access, which happens in goStart when it is attached to
     * recyclerView.
     */
    private val mAdapter: CommonPrescriptionReviewListAdapter by lazy {
        CommonPrescriptionReviewListAdapter(R.layout.mediccloud_prescription_review_list_item)
    }

    companion object {
        /**
         * Packs the arguments that goStart reads; type becomes status.
         */
        fun newInstance(type: Int, from: Boolean, drugType: Int): CommonEleRecipeListFragment {
            val arguments = Bundle()
            arguments.putInt("type", type)
            arguments.putBoolean("from", from)
            arguments.putInt("drugType", drugType)
            val fragment = CommonEleRecipeListFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
