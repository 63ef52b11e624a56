/*
 * Lets the user search diagnoses, collect the chosen ones as removable tags, and return the
 * selection to the calling screen. startHuiXian launches it with a JSON list of already chosen
 * ContentBean items and a drugType. Typing or pressing search sends the query to the presenter,
 * and bindSearchList receives the results and swaps the result list in place of the tag area.
 * Picking a result adds it to mTagsList. Every change to that list must be followed by
 * updateDiagnoTags so the tags redraw. Saving stores the names in shared preferences and returns
 * the full list as JSON.
 */
package com.eltavel.module.onlineoutser.speed_buy

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ContentBean
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.ui.adapter.DiagnoSearchAdapter
import com.eltavel.module.onlineoutser.ui.view.SearchDiagnoListView
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.present.SearchDiagnoResPresent
import com.google.gson.reflect.TypeToken
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.keyboard.hideKeyboard
import com.soldenia.common.byh.widget.SmartRecyclerView
import com.soldenia.util.common.SPUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_medical_record_diagnoresult.*
import kotlinx.android.synthetic.main.new_diagno_select_tag.view.*

class SpeedBuyMedicalRecordDiagnoActivity : MvpActivity<SearchDiagnoListView, SearchDiagnoResPresent>(),
    SearchDiagnoListView {

    // Selected diagnoses in display order; the tag adapter is built from this list and indexes
    // removals by position in it.
    private val mTagsList = mutableListOf<ContentBean>()
    // JSON array of already chosen diagnoses supplied by startHuiXian; becomes an empty string
    // when the extra is missing.
    private val defaultValue by lazy {
        intent?.extras?.getString(VALUE_KET) ?: ""
    }
    // A value of 1 selects the traditional Chinese medicine title and search; any other value,
    // including the default 0, selects western diagnosis.
    private val drugType by lazy {
        intent?.extras?.getInt("drugType") ?: 0
    }

    override fun goStart() {
        // Transparent bar colors and the light status bar flag are only applied from API 23 (M)
        // upward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }

        initRightAtionBtn()
        vLeftImage!!.setOnClickListener {
            this.finish()
        }

        if (drugType == 1) {
            mTiLinearLayout.titleText.text = "中医诊断"
        } else {
            mTiLinearLayout.titleText.text = "西医诊断"
        }

        searchView.rightDelImg = ContextCompat.getDrawable(this, R.drawable.ic_delete_searchwords)
        //搜索列表初始化
        val diaSearchAdapter = DiagnoSearchAdapter()
        diagnoResultList.adapter = diaSearchAdapter

        // Choosing a result hides the list and adds the bean, or shows a toast if it is already
        // chosen. It then clears the search text, which runs afterTextChanged with empty text and
        // keeps the result list hidden.
        diaSearchAdapter.setOnItemClickListener { adapter, view, position ->
            showSearchList(false)
            val bean = diaSearchAdapter.data[position] as ContentBean
            // Duplicates are detected by name only, so two beans with the same name but other
            // different fields count as one.
            val checkIsExitBean = mTagsList.firstOrNull { it.name == bean.name }
            if (checkIsExitBean == null) {
                mTagsList.add(bean)
                updateDiagnoTags()
            } else {
                ToastUtils.showShortByRes(R.string.online_please_nomultipeadd)
            }

            searchView.text?.clear()

        }

        //已经选中的诊断标签列表初始化
        initDiagnoTags()

        initSearchViewListener()

        initSearchListListener()

        //显示传入的已有诊断
        mTagsList.addAll(getDiagnosis())
        if (mTagsList.isNotEmpty()) {
            updateDiagnoTags()
        }

    }

    // Parses defaultValue as a JSON array of ContentBean; a null parse result becomes an empty
    // list instead of failing.
    private fun getDiagnosis(): List<ContentBean> {
        return GsonUtils.fromJson(
            defaultValue,
            object : TypeToken<ArrayList<ContentBean>>(){}.type
        )?: listOf()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_medical_record_diagnoresult
    }

    // Required by the view interface; this screen does nothing with it.
    override fun isPresionView(show: String) {
    }


    /**
     * 搜索列表信息绑定
     */
    override fun bindSearchList(searchData: SearchDiagnoRes?) {
        // Refresh and load-more indicators are finished first so they stop even when searchData is
        // null.
        diagnoResultList.finishRefAndLoadMore()
        val ds = searchData
        if (ds != null) {
            // An empty page hides the list only for page 1; on later pages the already loaded
            // items stay visible. A null response changes no visibility.
            if (ds.content.isNullOrEmpty()) {
                if (diagnoResultList.index == 1) {
                    showSearchList(false)
                }
            } else {
                showSearchList(true)
                diagnoResultList.loadDatas(ds.content)
            }
        }
    }


    // A tag's cancel button removes the entry at that position and redraws the tags.
    private fun initDiagnoTags() {
        val tagsAdapter = DiagnoTagsAdapter(mTagsList)
        tagsAdapter.onCancelTagListener = object : DiagnoTagsAdapter.OnCancelTagListener {
            override fun onCancelTag(position: Int) {
                mTagsList.removeAt(position)
                updateDiagnoTags()
            }
        }
        diagno_result_labels.adapter = tagsAdapter
    }

    // Always returns to the tag area, then shows either the empty notice or the tags depending on
    // whether anything is selected.
    private fun updateDiagnoTags() {
        showSearchList(false)
        if (mTagsList.isNotEmpty()) {
            empty_diagno_notice.visibility = View.GONE
            diagno_result_labels.visibility = View.VISIBLE
        } else {
            empty_diagno_notice.visibility = View.VISIBLE
            diagno_result_labels.visibility = View.GONE
        }
        diagno_result_labels.adapter.notifyDataChanged()
    }

    // The search result list and the tag area are never visible together.
    private fun showSearchList(isShow: Boolean) {
        if (isShow) {
            diagno_result_tags_layout.visibility = View.GONE
            diagnoResultList.visibility = View.VISIBLE
        } else {
            diagno_result_tags_layout.visibility = View.VISIBLE
            diagnoResultList.visibility = View.GONE
        }

    }

    // Pull-to-refresh and load-more repeat the current search text against the service chosen by
    // drugType.
    private fun initSearchListListener() {
        diagnoResultList.setOnPullRefreshListener(object : SmartRecyclerView.OnPullRefreshListener {
            override fun onRefresh(pageIndex: Int) {
                if (drugType == 1) {
                    p.searchZkZyTcmName(searchView.text.toString(),diagnoResultList.index, PAGE_SIZE)
                } else {
                    p.searchDiagnoRes(searchView.text.toString(), pageIndex, PAGE_SIZE)
                }

            }

            override fun onLoadMore(pageIndex: Int) {
                if (drugType == 1) {
                    p.searchZkZyTcmName(searchView.text.toString(),diagnoResultList.index, PAGE_SIZE)
                } else {
                    p.searchDiagnoRes(searchView.text.toString(), pageIndex, PAGE_SIZE)
                }

            }
        })
    }

    // Saving joins the names with ";"; for example, tags named A and B give "A;B". That string is
    // stored under DIAGNORESULE_KEY, while the caller gets the full beans as JSON.
    private fun initRightAtionBtn() {
        drug_save.setOnClickListener {
            val resBuilder = StringBuilder()
            if (mTagsList.isNotEmpty()) {
                resBuilder.append(mTagsList.map { it.name }.joinToString(";"))
            }
            // resBuilder stays empty when no tags are chosen, so the screen stays open with a
            // toast instead of returning nothing.
            if (resBuilder.isNotEmpty()) {
                SPUtils.setSharedStringData(mContext, "DIAGNORESULE_KEY", resBuilder.toString())
                finishResult(GsonUtils.toJson(mTagsList))
            } else {
                ToastUtils.showShortByRes(R.string.online_newdiagnoresule_nonull)
            }
        }
    }

    // Every text change restarts the search from page 1. Text that trims to empty, such as "  ",
    // hides the results instead of querying.
    private fun initSearchViewListener() {
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    it.toString().trim().apply {
                        if (!this.isBlank() || this != "") {
                            //查询诊断
                            diagnoResultList.index = 1
                            if (drugType == 1) {
                                p.searchZkZyTcmName(this, diagnoResultList.index, PAGE_SIZE)
                            } else {
                                p.searchDiagnoRes(this, diagnoResultList.index, PAGE_SIZE)
                            }
                        } else {
                            showSearchList(false)
                        }
                    }
                }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The keyboard's search action runs the same query as typing and then closes the keyboard.
        searchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchView.text.toString().trim().apply {
                        if (!this.isBlank() || this != "") {
                            //查询诊断
                            diagnoResultList.index = 1
                            if (drugType == 1) {
                                p.searchZkZyTcmName(this, diagnoResultList.index, PAGE_SIZE)
                            } else {
                                p.searchDiagnoRes(this, diagnoResultList.index, PAGE_SIZE)
                            }
                        } else {
                            showSearchList(false)
                        }
                    }

                    hideKeyboard(searchView)
                }


                // Returns true for every action id, so the editor action is always treated as
                // handled here.
                return true
            }

        })
    }


    // The result is delivered with RESULT_CODE 112 and the JSON under RESULT_VALUE, so callers
    // must check for 112 rather than RESULT_OK.
    private fun finishResult(resultValue: String) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(RESULT_VALUE, resultValue)
        intent.putExtras(bundle)
        setResult(RESULT_CODE, intent)
        finish()
    }


    // Builds one tag view per selected diagnosis, each with a cancel button that reports its list
    // position to onCancelTagListener.
    private class DiagnoTagsAdapter(tagList: List<ContentBean>) :
        TagAdapter<ContentBean>(tagList) {
        var onCancelTagListener: OnCancelTagListener? = null
        override fun getView(parent: FlowLayout?, position: Int, t: ContentBean?): View {
            val diagnoTag = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.new_diagno_select_tag, parent, false)
            // The name and cancel button are only set when the bean is present.
            t?.apply {
                diagnoTag.cancle_diagnotag.visibility = View.VISIBLE
                diagnoTag.diagno_label_name.text = this.name
            }
            // The position is captured when the view is built, so it matches mTagsList only as
            // long as the tags are redrawn after each removal.
            diagnoTag.cancle_diagnotag.setOnClickListener {
                onCancelTagListener?.onCancelTag(position)
            }
            return diagnoTag
        }

        interface OnCancelTagListener {
            /**
             * 取消标签
             */
            fun onCancelTag(position: Int)
        }
    }

    companion object {

        /**
         * Number of search results requested per page for both search services.
         */
        private const val PAGE_SIZE = 15
        private const val VALUE_KET = "value"
        const val RESULT_VALUE = "args"
        const val RESULT_CODE = 112
        const val REQUEST_CODE = 111


        /**
         * Opens this screen for a result under REQUEST_CODE 111. value is the JSON list of already
         * chosen diagnoses and type becomes drugType.
         */
        fun startHuiXian(activity: Activity, value: String, admid: String, type: Int) {
            val intent = Intent(activity, SpeedBuyMedicalRecordDiagnoActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VALUE_KET, value)
            bundle.putString("admid", admid)
            bundle.putInt("drugType", type)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
