/*
 * Picks diagnoses for an order before prescribing. Typing in the search box queries
 * SearchDiagnoResPresent page by page, and bindSearchList shows the results. Tapping a result adds
 * it to mTagsList, which backs the TagFlowLayout of chosen diagnoses. The search list and the tag
 * area swap visibility, so only one shows at a time. Saving joins the chosen names into shared
 * preferences, opens drug selection for the same ORDER_ID, then closes this screen.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ContentBean
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.ui.adapter.DiagnoSearchAdapter
import com.eltavel.module.onlineoutser.ui.view.SearchDiagnoListView
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.present.SearchDiagnoResPresent
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.widget.SmartRecyclerView
import com.soldenia.doctor.worktable.widget.WorkTabEditTextWithDel
import com.soldenia.util.common.SPUtils
import com.norbetro.Constants
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 开具处方前的诊断 (route /OnlineConsultationRouter/diagnoresule/diagnosis/DiagnoResultActivity, extra
 * ORDER_ID): the doctor searches and picks the diagnoses of the order; saving keeps them under
 * "DIAGNORESULE_KEY" (read by the prescription's check-advice screen) and opens the drug choice
 * of the order, as the chat's prescribe button does.
 */
class DiagnoResultActivity : MvpActivity<SearchDiagnoListView, SearchDiagnoResPresent>(), SearchDiagnoListView {

    companion object {
        /**
         * Rows requested per search page.
         */
        private const val PAGE_SIZE = 15
    }

    /**
     * Chosen diagnoses in the order picked. The tag adapter reads this list directly, so changes
     * show only after updateDiagnoTags.
     */
    private val mTagsList = ArrayList<ContentBean>()
    private lateinit var resultList: SmartRecyclerView
    private lateinit var searchView: WorkTabEditTextWithDel
    private lateinit var tags: TagFlowLayout

    override fun getContentLayoutId(): Int = R.layout.activity_medical_record_diagnoresult

    override fun goStart() {
        resultList = findViewById(R.id.diagnoResultList)
        searchView = findViewById(R.id.searchView)
        tags = findViewById(R.id.diagno_result_labels)
        findViewById<View>(R.id.vLeftImage).setOnClickListener { finish() }

        val searchAdapter = DiagnoSearchAdapter()
        resultList.setAdapter(searchAdapter)
        // Duplicates are judged by name: a repeat shows a toast and is not added. Either way the
        // search box is cleared and the tags redrawn, which also brings the tag area back.
        searchAdapter.setOnItemClickListener { _, _, position ->
            val item = searchAdapter.data[position] as ContentBean
            if (mTagsList.any { it.name == item.name }) {
                ToastUtils.showShortByRes(R.string.online_please_nomultipeadd)
            } else {
                mTagsList.add(item)
            }
            searchView.text?.clear()
            updateDiagnoTags()
        }
        resultList.setOnPullRefreshListener(object : SmartRecyclerView.OnPullRefreshListener {
            // Refresh and load-more both search the current text with the page index the list
            // supplies.
            override fun onRefresh(index: Int) = p.searchDiagnoRes(searchView.text.toString().trim(), index, PAGE_SIZE)

            override fun onLoadMore(index: Int) = p.searchDiagnoRes(searchView.text.toString().trim(), index, PAGE_SIZE)
        })
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val key = s?.toString()?.trim() ?: ""
                // Empty text only hides the results. New text restarts from page 1, so pages of an
                // older search are not appended to the new one.
                if (key.isEmpty()) {
                    showSearchList(false)
                } else {
                    resultList.index = 1
                    p.searchDiagnoRes(key, resultList.index, PAGE_SIZE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        tags.adapter = object : TagAdapter<ContentBean>(mTagsList) {
            override fun getView(parent: FlowLayout?, position: Int, t: ContentBean): View {
                val tag = LayoutInflater.from(this@DiagnoResultActivity).inflate(R.layout.new_diagno_select_tag, parent, false)
                tag.findViewById<TextView>(R.id.diagno_label_name).text = t.name
                tag.findViewById<ImageView>(R.id.cancle_diagnotag).setOnClickListener {
                    // position is the tag's place when the views were built. updateDiagnoTags
                    // rebuilds the views, so later taps use fresh positions.
                    mTagsList.removeAt(position)
                    updateDiagnoTags()
                }
                return tag
            }
        }
        updateDiagnoTags()

        findViewById<View>(R.id.drug_save).setOnClickListener {
            // At least one diagnosis is needed to save.
            if (mTagsList.isEmpty()) {
                ToastUtils.showShortByRes(R.string.online_newdiagnoresule_nonull)
                return@setOnClickListener
            }
            // Stored as names joined by semicolons, so A and B give A;B. A null name becomes an
            // empty entry.
            SPUtils.setSharedStringData(mContext, "DIAGNORESULE_KEY", mTagsList.joinToString(";") { it.name ?: "" })
            val orderId = intent.getStringExtra("ORDER_ID")
            // The Constants check picks which drug selection screen opens; both get the same
            // ORDER_ID.
            if (Constants.isBD() || Constants.isNCZK()) {
                ARouter.getInstance().build("/MedicCloudRouter/elereceipe/details/BGSelectCategoryDrugActivity")
                        .withString("ORDER_ID", orderId)
                        .navigation(this)
            } else {
                ARouter.getInstance().build("/MedicCloudRouter/elereceipe/details/SelectCategoryDrugActivity")
                        .withString("ORDER_ID", orderId)
                        .navigation(this)
            }
            // This screen closes once drug selection is started, so back does not return here.
            finish()
        }
    }

    override fun bindSearchList(searchData: SearchDiagnoRes?) {
        // Stops the refresh or load-more indicator whether or not rows came back.
        resultList.finishRefAndLoadMore()
        val rows = searchData?.content
        // Non-empty rows are shown and loaded into the list. An empty answer hides the list only
        // on page 1; on later pages the earlier rows stay.
        if (!rows.isNullOrEmpty()) {
            showSearchList(true)
            resultList.loadDatas(rows)
        } else if (resultList.index == 1) {
            showSearchList(false)
        }
    }

    override fun isPresionView(show: String) {
    }

    private fun updateDiagnoTags() {
        // Redrawing the tags always hides the search results first. The empty notice shows when no
        // diagnosis is chosen, and the tags show otherwise.
        showSearchList(false)
        findViewById<View>(R.id.empty_diagno_notice).visibility = if (mTagsList.isEmpty()) View.VISIBLE else View.GONE
        tags.visibility = if (mTagsList.isEmpty()) View.GONE else View.VISIBLE
        tags.adapter.notifyDataChanged()
    }

    private fun showSearchList(show: Boolean) {
        // The results list and the tag area never show together.
        findViewById<View>(R.id.diagno_result_tags_layout).visibility = if (show) View.GONE else View.VISIBLE
        resultList.visibility = if (show) View.VISIBLE else View.GONE
    }
}
