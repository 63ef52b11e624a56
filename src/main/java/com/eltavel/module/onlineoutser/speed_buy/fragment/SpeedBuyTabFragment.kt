/*
 * Shows one tab of a paged list of speed-buy consultation orders and opens the chat page for a
 * tapped order. initEvent must run first, because it reads the tab index and app code and
 * subscribes the handlers that receive server replies. getData posts a list request for page
 * mPageSize. The list handler fills mDatas, records the first "待开方" admId in shared preferences,
 * and updates the empty view and the host activity's dot count. A tap posts an IM account request,
 * whose handler launches the chat page; postBugly reports any delay over two seconds between the
 * tap and the launch.
 */
package com.eltavel.module.onlineoutser.speed_buy.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.api.DataObserverHook
import com.eltavel.module.onlineoutser.base.BHBaseFragment
import com.eltavel.module.onlineoutser.callback.OnClickItemListener
import com.eltavel.module.onlineoutser.callback.SearchNczkListener
import com.eltavel.module.onlineoutser.data.FastImAccountReq
import com.eltavel.module.onlineoutser.data.ImAccountRes
import com.eltavel.module.onlineoutser.data.ItemIMData
import com.eltavel.module.onlineoutser.data.SpeedBuyIMListReq
import com.eltavel.module.onlineoutser.data.SpeedBuyIMListRes
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.view.PullRecyclerView
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyIMListActivity
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyIMListAdapter
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.progress.SVProgress
import com.soldenia.common.byh.util.TimeUtil
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils
import com.soldenia.util.common.SPUtils
import com.tencent.bugly.crashreport.CrashReport
import com.norbetro.Constants
import com.zhy.adapter.recyclerview.CommonAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Also acts as the adapter's item click listener, so taps arrive in onClickItem.
 */
class SpeedBuyTabFragment : BHBaseFragment(), OnClickItemListener {

    /**
     * Copied from the tapped item in onClickItem and later written into ChatProps by
     * launchChatPage.
     */
    private var isMedicalInsLabel: Int = 0
    private var index: Int = 0
    /**
     * Sent in every list request as 1 when true and 0 otherwise.
     */
    private var fromType: Boolean = false
    private lateinit var homeActivity: SpeedBuyIMListActivity

    /**
     * startTime is set on a tap, middleTime when the IM account reply has doctorType 1, and
     * endTime at chat launch; postBugly compares startTime and endTime.
     */
    private var startTime: Long = 0
    private var middleTime: Long = 0
    private var endTime: Long = 0
    private var patientName: String = ""
    /**
     * Holds the tapped admId until the IM account reply arrives, because that handler builds
     * ChatProps from it.
     */
    private var mAdmId: String? = null
    private var compId: String = ""

    /**
     * Polls the list every 30 seconds; onPause cancels it and onResume starts it again.
     */
    private var cutDownTimer: CountDownTimer? = null

    companion object {
        /**
         * The two arguments are read back in initEvent, where a missing index defaults to 0 and a
         * missing fromType to false.
         */
        fun newInstance(fromType: Boolean, index: Int): SpeedBuyTabFragment {
            val bundle = Bundle()
            bundle.putBoolean("fromType", fromType)
            bundle.putInt("index", index)
            val fragment = SpeedBuyTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.online_nczk_tab_fragment
    }

    /**
     * Reloads from page 1, but only in speed-buy mode and only for the tab currently visible to
     * the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(receipeOkEvent: ByhCommEvent.UpdateConsuList) {
        if (Constants.isSpeedBuy()) {
            if (userVisibleHint) {
                // mPageSize holds the page number, not a size; 1 makes the list handler replace
                // mDatas instead of appending to it.
                mPageSize = 1
                getData()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receipeOkEvent(receipeOkEvent: ByhCommEvent.ReceptionOkEvent) {
        if (Constants.isSpeedBuy()) {
            if (userVisibleHint) {
                mPageSize = 1
                getData()
            }
        }
    }

    /**
     * Sets index, appCode and fromType before any listener or timer can call getData, because the
     * request depends on them.
     */
    override fun initEvent() {
        homeActivity = activity as SpeedBuyIMListActivity
        index = arguments?.getInt("index") ?: 0
        appCode = VertifyDataUtil.getInstance().getAppCode()
        fromType = arguments?.getBoolean("fromType", false) ?: false

        view!!.findViewById<PullRecyclerView>(R.id.list).setRefreshListener(object : PullRecyclerView.RefreshListener {
            override fun onRefresh() {
                mPageSize = 1
                getData()
            }
        })
        view!!.findViewById<PullRecyclerView>(R.id.list).setLoadMoreListener(object : PullRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // If the next page comes back empty, the list handler steps the number back down.
                mPageSize += 1
                getData()
            }
        })
        // Reading mAdapter here creates it over mDatas, so later changes to mDatas show up after
        // notifyDataSetChanged.
        view!!.findViewById<PullRecyclerView>(R.id.list).setMyRecyclerView(LinearLayoutManager(mThis), mAdapter
        )

        // Both hook methods return false; hideLoading also stops the pull-refresh and load-more
        // indicators once a request ends.
        mObserver.mHook = object : DataObserverHook {
            override fun showLoading(): Boolean {
                return false
            }

            override fun hideLoading(): Boolean {
                if (view!!.findViewById<PullRecyclerView>(R.id.list) != null) {
                    view!!.findViewById<PullRecyclerView>(R.id.list).refreshComplete()
                    view!!.findViewById<PullRecyclerView>(R.id.list).loadingMoreComplete()
                    mAdapter!!.notifyDataSetChanged()
                }
                return false
            }
        }
        // The list reply handler; it replaces or appends data according to mPageSize as it stood
        // when the reply arrived.
        mHttp.of(SpeedBuyIMListRes::class.java, this).subscribe { res ->
            if (mPageSize == 1) {
                mDatas.clear()//下拉的时候  清空数据
            }
            // Example: page 3 returns no rows, so mPageSize falls back to 2 and the next load-more
            // asks for page 3 again.
            if (res.list.isEmpty()) {
                if (mPageSize > 1) {
                    mPageSize -= 1
                }
            }
            mDatas.addAll(res.list)

            //首个需要处理的admid
            for (data in mDatas) {
                if (data.statusDesc == "待开方") {
                    if (data.admId != SPUtils.getSharedStringData(
                            homeActivity,
                            "jskf_first_admid"
                        )
                    ) {//存第一个待开方的admid
                        SPUtils.setSharedStringData(homeActivity, "jskf_first_admid", data.admId)
                    }
                    break
                }
            }
            mAdapter!!.notifyDataSetChanged()

            //更新消息数等
            if (mDatas.isEmpty()) {//清空处理界面的数据
                // Only tab 0 clears both stored admIds when its list is empty.
                if (index == 0) {
                    SPUtils.setSharedStringData(homeActivity, "jskf_first_admid", "")
                    SPUtils.setSharedStringData(homeActivity, "jskf_end_admid", "")
                }

                view!!.findViewById<LinearLayout>(R.id.emptyView)?.run {
                    visibility = View.VISIBLE
                }
                // keyWords is true while a search is active, so an empty result shows the
                // no-search-results hint instead of the no-orders hint.
                if (keyWords) {
                    view!!.findViewById<ImageView>(R.id.empty_iv)
                        .setImageResource(R.drawable.ic_emple)
                    view!!.findViewById<TextView>(R.id.empty_hint)
                        .text = "无搜索结果，换个关键词试试~\nNo search results"
                } else {
                    view!!.findViewById<ImageView>(R.id.empty_iv)
                        .setImageResource(R.drawable.ic_im_list_empty)
                    view!!.findViewById<TextView>(R.id.empty_hint).text = "暂无订单"
                    // The dot count is set to zero only in the non-search empty case; an empty
                    // search result leaves it unchanged.
                    homeActivity.isShowDot(index, 0)
                }
            } else {
                view!!.findViewById<LinearLayout>(R.id.emptyView)?.run {
                    visibility = View.GONE
                }
                homeActivity.isShowDot(index, mDatas.size)
            }
            InformTheNumber = 0
            InformTheNumberNotice = 0
        }

        // The IM account handler hides the progress bar on every reply; only doctorType 1 goes on
        // to open the chat.
        mHttp.of(ImAccountRes::class.java, this).subscribe { res ->
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (res.doctorType == 1) {
                middleTime = System.currentTimeMillis()
                val patImAccount = res.patImAccount
                if (TextUtils.isEmpty(patImAccount)) {//对方聊天账号为空
                    ToastUtils.center(
                        mThis,
                        StringsUtils.getString(R.string.onlineoutser_duifangliaotianzhanghaoweikong)
                    )
                    return@subscribe
                }
                // Pairs the patient's IM account with the admId saved by reqImAccount.
                val pro = ChatProps(patImAccount, mAdmId)
                launchChatPage(mThis, pro)
            }
        }

        // Every tab registers this listener with the host activity, and the indexPage check drops
        // searches meant for other tabs.
        homeActivity.setSearchNczkListener(object : SearchNczkListener {
            override fun searchText(t: String, indexPage: Int) {
                if (index != indexPage) {
                    return
                }
                // The keyword reaches the request through searchWord, which is set just before;
                // empty text clears the search and reloads.
                keyWords = if (t.isNotEmpty()) {
                    searchWord = t
                    mPageSize = 1
                    getData(t)
                    true
                } else {//清空输入框要执行得搜索
                    searchWord = ""
                    mPageSize = 1
                    getData()
                    false
                }
            }
        })

        // Tab 2 is never polled; Long.MAX_VALUE keeps the timer ticking every 30 seconds for as
        // long as it runs.
        if (Constants.isSpeedBuy() && index != 2) {
            cutDownTimer = object : CountDownTimer(Long.MAX_VALUE, 30 * 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    mPageSize = 1
                    getData()
                }

                override fun onFinish() {
                }
            }
            cutDownTimer!!.start()
        }
    }

    private val InformTheNumberMax = 2
    private val InformTheNumberNoticeMax = 2
    private var InformTheNumber = 0
    private var InformTheNumberNotice = 0
    private var keyWords = false
    private var mDatas: MutableList<ItemIMData> = ArrayList()
    private val mAdapter: CommonAdapter<ItemIMData> by lazy { initTabAdapter() }
    private var mPageSize = 1
    private var searchWord = ""
    private var appCode = ""

    /**
     * Maps the tab to the request's status value (tab 0 to 1, tab 1 to 2, tab 2 to 0) and uses a
     * fixed page size of 15.
     */
    private fun getData(key: String = "") {
        val docId = VertifyDataUtil.getInstance(mThis).getDoctorId()
        var req: SpeedBuyIMListReq? = null
        when (index) {
            0 -> {
                req = SpeedBuyIMListReq(
                    docId,
                    mPageSize,
                    15,
                    1,
                    appCode,
                    if (fromType) 1 else 0
                )
            }
            1 -> {
                req = SpeedBuyIMListReq(
                    docId,
                    mPageSize,
                    15,
                    2,
                    appCode,
                    if (fromType) 1 else 0
                )
            }
            2 -> {
                req = SpeedBuyIMListReq(
                    docId,
                    mPageSize,
                    15,
                    0,
                    appCode,
                    if (fromType) 1 else 0
                )
            }
        }
        // Any active search keyword is added to every request, including timer and refresh
        // reloads.
        if (searchWord.isNotEmpty()) {//输入了文字
            req!!.setKeyWord(searchWord)
        }
        mHttp.post(req!!)
        // Hides the progress dialog 100 ms after posting, without waiting for the reply.
        view!!.findViewById<PullRecyclerView>(R.id.list).postDelayed({ mProgress.dismiss() }, 100)
    }

    /**
     * The try block lets super.onDestroy run even if a view lookup or the timer cleanup throws.
     */
    override fun onDestroy() {
        try {
            mDatas.clear()
            view!!.findViewById<PullRecyclerView>(R.id.list)?.removeAllViews()
            cutDownTimer?.cancel()
            cutDownTimer?.onFinish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Restarting the timer begins a new 30-second cycle, and the list is reloaded from page 1 when
     * the tab is visible.
     */
    override fun onResume() {
        super.onResume()
        cutDownTimer?.start()
        mPageSize = 1
        if (userVisibleHint) {
            getData()
        }
    }

    /**
     * Cancelling here stops polling while the fragment is not in the foreground.
     */
    override fun onPause() {
        cutDownTimer?.cancel()
        super.onPause()
    }

    /**
     * Passing this fragment as the listener routes item taps to onClickItem.
     */
    fun initTabAdapter(): CommonAdapter<ItemIMData> {
        return SpeedBuyIMListAdapter(mThis, mDatas, this)
    }

    /**
     * Created on first use; getData only dismisses it.
     */
    private val mProgress: SVProgress by lazy {
        SVProgress(context)
    }

    //调转到会话
    fun launchChatPage(context: Context, props: ChatProps) {
        endTime = System.currentTimeMillis()
        postBugly()
        for (data in mDatas) {
            if (data.admId == props.subId) {
                props.createTime = data.createTime
            }
        }
        props.isMedicalInsLabel = isMedicalInsLabel
        props.pharmaceuticalCompanyId = compId
        SpeedBuyOnlineChattingActivity.launch(mThis, props)
    }

    /**
     * A "待开方" item may open only when its admId equals the stored first one; otherwise a toast
     * asks the user to handle the first order. Items with any other status open directly.
     */
    override fun onClickItem(
        admId: String,
        pName: String,
        keepOrder: Int
    ) {
        for (data in mDatas) {
            if (data.admId == admId) {
                if (data.statusDesc == "待开方") {
                    if (admId == SPUtils.getSharedStringData(homeActivity, "jskf_first_admid")) {//第一个
                        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.VISIBLE
                        startTime = System.currentTimeMillis()
                        compId = data.pharmaceuticalCompanyId
                        isMedicalInsLabel = data.isMedicalInsLabel
                        reqImAccount(admId, pName, keepOrder)
                    } else {
                        ToastUtils.show("请先处理第一单")
                    }
                } else {
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    startTime = System.currentTimeMillis()
                    compId = data.pharmaceuticalCompanyId
                    isMedicalInsLabel = data.isMedicalInsLabel
                    reqImAccount(admId, pName, keepOrder)
                }
            }
        }
    }

    /**
     * The reply arrives in the ImAccountRes handler from initEvent; the patient name and admId are
     * kept for that step.
     */
    private fun reqImAccount(admId: String, pName: String, keepOrder: Int) {
        patientName = pName
        mAdmId = admId
        val req = FastImAccountReq(admId, null, null, 6, null)
        mHttp.post(req)
    }

    /**
     * Reports only after a tap has set startTime and the gap is over 2000 ms. For example, start
     * 10000 and end 12500 gives 2500, which is reported with the three times formatted as dates.
     */
    private fun postBugly() {
        try {
            if (startTime > 0 && endTime - startTime > 2000) {//耗时多余2秒
                var message =
                    VertifyDataUtil.getInstance().getDocName() + "=jsIMTime=" + TimeUtil.timeStamp2Date(
                        startTime,
                        null
                    ) + " =im账号=" + TimeUtil.timeStamp2Date(
                        middleTime,
                        null
                    ) + "=结束时间=" + TimeUtil.timeStamp2Date(endTime, null);
                var ttt = Throwable("$message")
                CrashReport.postCatchedException(ttt)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
