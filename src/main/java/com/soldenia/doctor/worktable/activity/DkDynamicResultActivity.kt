/*
 * Lets the user search diagnoses by keyword, pick results into a set of removable tags, and return
 * the picked names to the calling screen on save. Typing, or pressing the search key, resets the
 * paging list to page 1 and asks the presenter for 15 rows. The answer comes back through
 * bindSearchList, which fills the list and switches between the result list and the tag area.
 * Tapping a result appends it to mTagsList, which the tag adapter reads directly, so each change
 * to that list goes through updateDiagnoTags to refresh the tags.
 */
package com.soldenia.doctor.worktable.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.keyboard.hideKeyboard
import com.soldenia.common.byh.widget.SmartRecyclerView
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.adapter.DiagnoSearchAdapter
import com.soldenia.doctor.worktable.entity.res.ContentBean
import com.soldenia.doctor.worktable.entity.res.SearchDiagnoRes
import com.soldenia.doctor.worktable.presenter.SearchDiagnoResPresent
import com.soldenia.doctor.worktable.view.SearchDiagnoListView
import com.soldenia.doctor.worktable.widget.ToastUtils
import com.soldenia.doctor.worktable.widget.WorkTabEditTextWithDel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 新动态找DK的结果页面
 */
class DkDynamicResultActivity : MvpActivity<SearchDiagnoListView, SearchDiagnoResPresent>(), SearchDiagnoListView {


    /**
     * Selected diagnoses, shared by reference with DiagnoTagsAdapter, so adding or removing here
     * is what the tag area shows after a refresh. Entries are unique by code.
     */
    private val mTagsList = arrayListOf<ContentBean>()
    private val mList = arrayListOf<String>()
    /**
     * Assigned in goStart; bindSearchList and the click handler read it, so a search result
     * arriving before goStart would throw.
     */
    lateinit var diaSearchAdapter: DiagnoSearchAdapter

    /**
     * Ends the refresh or load-more animation in every case, including a null response.
     */
    override fun bindSearchList(searchData: SearchDiagnoRes?) {
        findViewById<SmartRecyclerView>(R.id.diagno_result_list).finishRefAndLoadMore()

        if (searchData != null) {
            if (searchData.content == null || searchData.content.isEmpty()) {
                // An empty first page means a new keyword found nothing, so rows from the previous
                // keyword are cleared.
                if (findViewById<SmartRecyclerView>(R.id.diagno_result_list).index == 1) {
                    diaSearchAdapter.setNewData(null)
                }
                // An empty later page keeps earlier rows. For example, with pages 1 and 2 loaded
                // and page 3 empty, the rows stay and the list stays visible.
                if (diaSearchAdapter.data.size > 0) {
                        showSearchList(true)
                }else{
                        showSearchList(false)
                }
            } else {
                showSearchList(true)
                findViewById<SmartRecyclerView>(R.id.diagno_result_list).loadDatas(searchData?.content)
            }
        } else {
            // A null response is handled like an empty later page: nothing is cleared, and the
            // list shows only if it already has rows.
            if (diaSearchAdapter.data.size > 0) {
                    showSearchList(true)
            }else{
                    showSearchList(false)
            }
        }
    }

    override fun goStart() {
        //右上角保存按钮
        initRightAtionBtn()
        findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk).setRightDelImg(ContextCompat.getDrawable(mContext, R.drawable.ic_delete_searchwords))
        // The adapter is created and attached before the listeners below, which can trigger
        // searches whose results need it.
        diaSearchAdapter = DiagnoSearchAdapter()
        findViewById<SmartRecyclerView>(R.id.diagno_result_list).setAdapter(diaSearchAdapter)
        // Hides the result list first, so the tag area reappears even when the pick is rejected as
        // a duplicate.
        diaSearchAdapter.setOnItemClickListener { adapter, view, position ->
            showSearchList(false)
            val bean = diaSearchAdapter.data[position]!!
            //过滤重复添加
            if (!checkHasMultipeAdd(bean.code)) {
                mTagsList.add(bean)
                updateDiagnoTags()
            } else {
                ToastUtils.showShortByRes(R.string.worktab_bothreferral_qingwuchongfutianjia)
            }
        }

        //初始化诊断结果标签
        initDiagnoTags()
        //监听搜索框输入
        initSearchViewListener()
        //初始化搜索结果列表监听
        initSearchListListener()
    }

    /**
     * Linear scan that stops at the first match. Two beans with the same code but different names
     * still count as duplicates.
     */
    private fun checkHasMultipeAdd(code: String): Boolean {
        mTagsList.forEach {
            if (code == it.code) return true
        }
        return false
    }


    private fun initDiagnoTags() {
        // Passing mTagsList itself, not a copy, lets later adds and removals reach the layout
        // through notifyDataChanged.
        val diagnoadapter = DiagnoTagsAdapter(mTagsList)
        diagnoadapter.onCancelTagListener = object : DiagnoTagsAdapter.OnCancelTagListener {
            override fun onCancleTag(position: Int) {
                // The position is the one given to getView when the tag was built.
                // updateDiagnoTags then redraws the tags from the updated list.
                mTagsList.removeAt(position)
                updateDiagnoTags()
            }
        }
        findViewById<TagFlowLayout>(R.id.diagno_result_labels).adapter = diagnoadapter
    }

    /**
     * Every tag change also leaves search mode. When no tag remains, an empty notice replaces the
     * tag layout.
     */
    private fun updateDiagnoTags() {
        //隐藏搜索列表,显示标签区域
        showSearchList(false)

        if (mTagsList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.empty_diagno_notice).visibility = View.GONE
            findViewById<TagFlowLayout>(R.id.diagno_result_labels).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.empty_diagno_notice).visibility = View.VISIBLE
            findViewById<TagFlowLayout>(R.id.diagno_result_labels).visibility = View.GONE
        }
        // Relies on initDiagnoTags having set this layout's adapter. goStart calls that before any
        // tag can change.
        findViewById<TagFlowLayout>(R.id.diagno_result_labels).adapter.notifyDataChanged()
    }

    /**
     * 切换搜索结果列表与标签区域的显示
     */
    private fun showSearchList(isShow: Boolean) {
        // The tag area and the result list are never visible together.
        if (isShow) {
            findViewById<LinearLayout>(R.id.diagno_result_tags_layout).visibility = View.GONE
            findViewById<SmartRecyclerView>(R.id.diagno_result_list).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.diagno_result_tags_layout).visibility = View.VISIBLE
            findViewById<SmartRecyclerView>(R.id.diagno_result_list).visibility = View.GONE
        }
    }

    /**
     * 检索结果列表监听
     */
    private fun initSearchListListener() {
        //分页加载数据
        findViewById<SmartRecyclerView>(R.id.diagno_result_list)
                .setOnPullRefreshListener(object : SmartRecyclerView.OnPullRefreshListener {
                    // Both callbacks send the box's current text, untrimmed, with the page index
                    // supplied by the list.
                    override fun onRefresh(index: Int) {
                        val result = findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk).text.toString()
                        p.searchDiagnoRes(result, index, PAGE_SIZE)
                    }

                    override fun onLoadMore(index: Int) {
                        val result = findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk).text.toString()
                        p.searchDiagnoRes(result, index, PAGE_SIZE)
                    }
                })
    }

    companion object {
        /**
         * Page size sent with every searchDiagnoRes call from this screen.
         */
        private const val PAGE_SIZE = 15
    }

    fun ArrayList<ContentBean>.toJson(): String {
        return GsonUtils.toJson(this)
    }

    /**
     * 右上角按钮
     */
    private fun initRightAtionBtn() {
        // Turns the toolbar's right-hand text view into the save button.
        vToolRightTextView.visibility = View.VISIBLE
        vToolRightTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        vToolRightTextView.text = "保存"
        vToolRightTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = StringBuilder()
                if (!mTagsList.isNullOrEmpty()) {
                    // Joins the tag names with commas. For example, tags named A and B give "A,B"
                    // as ResBuilder and "[A, B]" as text, the list's toString form. With no tags,
                    // the click does nothing.
                    val list = ArrayList(mTagsList.map { it.name })
                    all.append(list.joinToString(separator = ","))
                    if (all.isNotEmpty()) {
                        //将选中的诊断添加到结果中。
                        var intent = Intent()
                        intent.putExtra("text", list.toString())
                        intent.putExtra("ResBuilder", all.toString())
                        // Result code 10, not RESULT_OK, is what the caller receives with the
                        // extras.
                        this@DkDynamicResultActivity.setResult(10, intent)
                        this@DkDynamicResultActivity.finish()
                    } else {
                        ToastUtils.showShortByRes(R.string.worktab_bothreferral_zhenduanjieguobunengweikong)
                    }
                }
            }
        })
    }

    /**
     * 输入框内容监听
     */
    private fun initSearchViewListener() {
        findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk).addTextChangedListener(object : TextWatcher {
            // Every edit is checked. Text that trims to empty, such as "  ", returns to the tag
            // area; any other text starts a fresh search.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val key = s.toString().trim()
                    if (key.isNullOrBlank() && key.equals("")) {
                        showSearchList(false)
                    } else {
                        // Resetting to page 1 makes paging restart, and lets bindSearchList clear
                        // old rows if the new keyword finds nothing.
                        findViewById<SmartRecyclerView>(R.id.diagno_result_list).index = 1
                        p.searchDiagnoRes(key, findViewById<SmartRecyclerView>(R.id.diagno_result_list).index, PAGE_SIZE)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //监听回车事件
        findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returns true for every editor action, so all actions are consumed. Only the search
            // action runs a search and hides the keyboard.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                //点击搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key = findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk).text.toString().trim()
                    if (key.isNullOrBlank() && key.equals("")) {
                        showSearchList(false)
                    } else {
                        findViewById<SmartRecyclerView>(R.id.diagno_result_list).index = 1
                        p.searchDiagnoRes(key, findViewById<SmartRecyclerView>(R.id.diagno_result_list).index, PAGE_SIZE)
                    }
                    (findViewById<WorkTabEditTextWithDel>(R.id.search_view_dk)).hideKeyboard()
                }
                return true
            }
        })
    }

    /**
     * Inflates one tag view per bean, showing its name and a cancel icon that reports the tag's
     * position.
     */
    private class DiagnoTagsAdapter(tagList: List<ContentBean>) : TagAdapter<ContentBean>(tagList) {
        override fun getView(parent: FlowLayout?, position: Int, t: ContentBean?): View {
            // Inflated with the application context from Utils.getApp rather than the activity's
            // context.
            val view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.diagno_select_tag, parent, false)

            if (t != null) {
                view.findViewById<TextView>(R.id.diagno_label_name).text = t.name
            }
            view.findViewById<ImageView>(R.id.cancle_diagnotag).setOnClickListener {
                // If no listener is set, tapping cancel does nothing.
                onCancelTagListener?.onCancleTag(position)
            }
            return view
        }

        interface OnCancelTagListener {
            fun onCancleTag(position: Int)
        }

        /**
         * Set by initDiagnoTags to remove the tag and refresh the layout.
         */
        var onCancelTagListener: OnCancelTagListener? = null
    }

    /**
     * Layout providing the search box, the result list, the tag layout and the empty notice that
     * this screen looks up by id.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.diagnoresult_dk_activity
    }
}
