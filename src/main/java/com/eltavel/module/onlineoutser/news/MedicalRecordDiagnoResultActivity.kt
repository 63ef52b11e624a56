/*
 * Lets the user pick a set of diagnoses. It parses a JSON list of preselected ContentBean entries
 * from the launching intent and shows them as removable tags in a flow layout. As the user types,
 * it asks the presenter for paged search results, and the screen switches between the tag area and
 * the result list. Picking a result adds it as a tag unless a tag with the same name already
 * exists. Saving stores the names, joined by semicolons, in shared preferences and returns the tag
 * list as JSON. The optional "type" and "admid" extras decide which presenter search runs and
 * whether a server check locks some tags.
 */
package com.eltavel.module.onlineoutser.news

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ContentBean
import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.ui.adapter.DiagnoSearchAdapter
import com.eltavel.module.onlineoutser.ui.view.SearchDiagnoListView
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.present.SearchDiagnoResPresent
import com.google.gson.reflect.TypeToken
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.keyboard.hideKeyboard
import com.soldenia.common.byh.widget.SmartRecyclerView
import com.soldenia.util.common.SPUtils
import com.norbetro.Constants
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_medical_record_diagnoresult.*

/**
 * 添加诊断
 */
class MedicalRecordDiagnoResultActivity : MvpActivity<SearchDiagnoListView, SearchDiagnoResPresent>(), SearchDiagnoListView {



    // Each launcher uses its own request code, but finishResult always replies with RESULT_CODE,
    // so callers tell the launch paths apart by request code only.
    companion object {
        private const val PAGE_SIZE = 15
        const val REQUEST_CODE = 111
        const val BD_REQUEST_CODE = 113//bd用户跳转诊断
        const val RESULT_CODE = 112
        const val RESULT_VALUE = "args"
        private const val VALUE_TYEP = "type"
        const val ZH_REQUEST_CODE = 114

        /**
         * Sets type "2". On JJZYPT builds this routes searches to searchTcmSynName; on BD-only
         * builds it falls through to searchDiagnoRes, though the title still switches to the
         * second label.
         */
        fun startZH(activity: Activity, value: String) {
            val intent = Intent(activity, MedicalRecordDiagnoResultActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VALUE_KET, value)
            bundle.putString(VALUE_TYEP, "2")
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, ZH_REQUEST_CODE)

        }

        /**
         * Sets type "1". On BD or JJZYPT builds this routes every search to searchTcmName.
         */
        fun startBd(activity: Activity, value: String) {
            val intent = Intent(activity, MedicalRecordDiagnoResultActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VALUE_KET, value)
            bundle.putString(VALUE_TYEP, "1")
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, BD_REQUEST_CODE)

        }

        private const val VALUE_KET = "value"
        /**
         * Sets no type extra, so mType stays empty and searches use searchDiagnoRes. The admid
         * extra is what lets goStart call getIsPresition on drug-fix builds.
         */
        fun startHuiXian(activity: Activity, value: String, admid: String) {
            val intent = Intent(activity, MedicalRecordDiagnoResultActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VALUE_KET, value)
            bundle.putString("admid", admid)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }


    }

    // JSON array of preselected diagnoses, or an empty string when the extra is absent.
    private val defaultValue by lazy {
        intent?.extras?.getString(VALUE_KET) ?: ""
    }

    // "1", "2", or empty when launched through startHuiXian.
    private val mType by lazy {
        intent?.extras?.getString(VALUE_TYEP) ?: ""
    }

    // The same list instance is handed to DiagnoTagsAdapter, so it must be changed in place and
    // followed by notifyDataChanged. Reassigning it would leave the tag view showing the old list.
    private val mTagsList = ArrayList<ContentBean>()

    /**
     * @param args 返回诊断信息（Json）
     */
    private fun finishResult(args: String) {
        // Result code is RESULT_CODE (112), not RESULT_OK, so callers must check against
        // RESULT_CODE.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(RESULT_VALUE, args)
        intent.putExtras(bundle)
        setResult(RESULT_CODE, intent)
        finish()
    }

    // Parses defaultValue again on each call, so every call yields new ContentBean objects. A null
    // parse result becomes an empty list.
    private fun getDiagnosis(): List<ContentBean> {
        val type = object : TypeToken<ArrayList<ContentBean>>() {}.type
        return GsonUtils.fromJson(defaultValue, type) ?: emptyList()
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_medical_record_diagnoresult
    }

    // Stops the refresh and load-more indicators whether or not data arrived. A non-empty page is
    // appended and the list shown. An empty page hides the list only on page 1, so an empty later
    // page keeps the earlier results visible. A null response just stops the indicators.
    override fun bindSearchList(searchData: SearchDiagnoRes?) {
        diagnoResultList.finishRefAndLoadMore()
        searchData?.apply {
            if (!content.isNullOrEmpty()) {
                showSearchList(true)
                diagnoResultList.loadDatas(content)
            } else {
                if (diagnoResultList.index == 1)
                    showSearchList(false)
            }

        }
    }

    // Called back from getIsPresition. Only "1" changes anything: the initial diagnoses are
    // reparsed, those with code "fromServer" lose their remove icon, and they go first, followed
    // by tags the user added whose names are not among them. Example: initial [A(fromServer), B]
    // and user-added [B, C] give [A, B, C], with A locked.
    override fun isPresionView(show: String) {
        if (show == "1") {
            val list: List<ContentBean> = getDiagnosis()
            for (i in list) {
                if (i.code.equals("fromServer")) {
                    i.isShowX = false
                }
            }


            val kept = mTagsList.filter { tag -> list.none { it.name == tag.name } }
            mTagsList.clear()
            mTagsList.addAll(list)
            mTagsList.addAll(kept)
            if (mTagsList.isNotEmpty()) {
                updateDiagnoTags()
            }
        }

    }

    override fun goStart() {
        // On API 23+ this draws transparent system bars with dark status-bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option;

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) //添加这个 flag 来表示你的 APP 会负责绘制状态栏的背景颜色。

            window.statusBarColor = Color.TRANSPARENT;
            window.navigationBarColor = Color.TRANSPARENT;
        }

        initRightAtionBtn()
        vLeftImage.setOnClickListener {
            finish()
        }

        // The title is only overridden on BD builds: an empty type keeps the first label and any
        // type gives the second.
        if (Constants.isBD()) {
            if (mType.isEmpty()) {
                mTiLinearLayout.titleText.setText("西医诊断")
            } else {
                mTiLinearLayout.titleText.setText("中医诊断")
            }
        }

        searchView.setRightDelImg(
            ContextCompat.getDrawable(this, R.drawable.ic_delete_searchwords))

        val diaSearchAdapter = DiagnoSearchAdapter()
        diagnoResultList.setAdapter(diaSearchAdapter)
        // The search result is hidden before the duplicate check, and duplicates are matched by
        // name only. Clearing the search text afterwards fires afterTextChanged with blank text,
        // which hides the result list again.
        diaSearchAdapter.setOnItemClickListener { _, _, position ->
            showSearchList(false)

            //搜索列表选中后显示已选诊断
            //判断list中是否存在相同诊断

            val item =
                diaSearchAdapter.data[position] as ContentBean
            val temp = mTagsList.find {
                it.name == item.name
            }
            if (temp == null) {
                mTagsList.add(item)
                updateDiagnoTags()
            } else {
                ToastUtils.showShortByRes(R.string.online_please_nomultipeadd)
            }
            searchView.text?.clear()


        }

        // The tag adapter must be attached before updateDiagnoTags runs, because that method calls
        // notifyDataChanged on diagno_result_labels.adapter.
        initDiagnoTags()
        initSearchViewListener()
        initSearchListListener()

        //显示默认诊断结果
        mTagsList.addAll(getDiagnosis())
        // With no preselected diagnoses, the layout's initial visibility stays untouched until the
        // first change.
        if (mTagsList.isNotEmpty()) {
            updateDiagnoTags()
        }

        // Only startHuiXian supplies admid, so the server check runs only for that launch path on
        // drug-fix builds. Its answer arrives in isPresionView.
        if (Constants.isDrugFix() && null != intent.getStringExtra("admid")) {
            p.getIsPresition(MedicalRecordSendReqEntity(intent.getStringExtra("admid") ?: ""))
        }


    }

    private fun initDiagnoTags() {
        // Removal works by list position, which matches the tag's position because the adapter
        // renders mTagsList directly.
        val diagnoTagsAdapter = DiagnoTagsAdapter(mTagsList)
        diagnoTagsAdapter.onCancelTagListener = object : DiagnoTagsAdapter.OnCancelTagListener {
            override fun onCancelTag(position: Int) {
                mTagsList.removeAt(position)
                updateDiagnoTags()
            }
        }
        diagno_result_labels.apply {
            adapter = diagnoTagsAdapter
        }

    }

    // Every change to the tags funnels through here. The search list is hidden, either the empty
    // notice or the tag view is shown, and all tag views are rebuilt.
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

    /**
     * 是否展示诊断搜索列表
     */
    private fun showSearchList(isShow: Boolean) {
        // The tag area and the search list are mutually exclusive; exactly one is visible.
        if (isShow) {
            diagno_result_tags_layout.visibility = View.GONE
            diagnoResultList.visibility = View.VISIBLE
        } else {
            diagno_result_tags_layout.visibility = View.VISIBLE
            diagnoResultList.visibility = View.GONE
        }
    }

    private fun initSearchListListener() {

        // Pull-to-refresh and load-more repeat the current text search using the same type routing
        // as the text watcher. The presenter answers through bindSearchList.
        diagnoResultList.setOnPullRefreshListener(object : SmartRecyclerView.OnPullRefreshListener {
            override fun onRefresh(index: Int) {
                val trim = searchView.text.toString()

                if (Constants.isBD() || Constants.isJJZYPT()) {
                    if (!TextUtils.isEmpty(mType) && mType == "1") {
                        p.searchTcmName(trim, diagnoResultList.index, PAGE_SIZE)
                    } else if (Constants.isJJZYPT() && !TextUtils.isEmpty(mType) && mType == "2") {
                        p.searchTcmSynName(trim, diagnoResultList.index, PAGE_SIZE)
                    } else {
                        p.searchDiagnoRes(trim, index, PAGE_SIZE)
                    }

                } else {
                    p.searchDiagnoRes(trim, index, PAGE_SIZE)
                }

            }

            // Same routing as onRefresh, for the next page.
            override fun onLoadMore(index: Int) {
                val trim = searchView.text.toString()
                if (Constants.isBD() || Constants.isJJZYPT()) {
                    if (!TextUtils.isEmpty(mType) && mType == "1") {
                        p.searchTcmName(trim, diagnoResultList.index, PAGE_SIZE)
                    } else if (Constants.isJJZYPT() && !TextUtils.isEmpty(mType) && mType == "2") {
                        p.searchTcmSynName(trim, diagnoResultList.index, PAGE_SIZE)
                    } else {
                        p.searchDiagnoRes(trim, index, PAGE_SIZE)
                    }
                } else {
                    p.searchDiagnoRes(trim, index, PAGE_SIZE)
                }

            }

        })
    }

    /**
     * 初始化操作按钮
     */
    private fun initRightAtionBtn() {
        // Tag names are joined in list order, for example ["A", "B"] becomes "A;B", and stored
        // under "DIAGNORESULE_KEY" before the full list is returned as JSON. With no tags, a toast
        // is shown and the screen stays open.
        drug_save.setOnClickListener {
            val newDiagnoResult = StringBuilder()

            if (!mTagsList.isNullOrEmpty()) {
                newDiagnoResult.append(mTagsList.map { it.name }.joinToString(";"))

            }

            if (newDiagnoResult.isNotEmpty()) {
                SPUtils.setSharedStringData(mContext, "DIAGNORESULE_KEY", newDiagnoResult.toString())
                finishResult(GsonUtils.toJson(mTagsList))//返回诊断json
            } else {
                ToastUtils.showShortByRes(R.string.online_newdiagnoresule_nonull)
            }


        }
    }

    private fun initSearchViewListener() {
        searchView.addTextChangedListener(object : TextWatcher {
            // Each edit resets paging to 1 and searches at once. Type "1" on BD or JJZYPT builds
            // uses searchTcmName, type "2" on JJZYPT builds uses searchTcmSynName, and anything
            // else uses searchDiagnoRes. Blank text hides the result list instead of searching.
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    val trim = toString().trim()
                    if (trim.isNullOrBlank() || trim == "") {
                        showSearchList(false)
                    } else {
                        diagnoResultList.index = 1
                        if ((Constants.isBD() || Constants.isJJZYPT()) && !TextUtils.isEmpty(mType) && mType == "1") {
                            p.searchTcmName(
                                trim,
                                diagnoResultList.index,
                                PAGE_SIZE
                            )
                        } else if (Constants.isJJZYPT() && !TextUtils.isEmpty(mType) && mType == "2") {
                            p.searchTcmSynName(
                                trim,
                                diagnoResultList.index,
                                PAGE_SIZE
                            )
                        } else {
                            p.searchDiagnoRes(
                                trim,
                                diagnoResultList.index,
                                PAGE_SIZE
                            )
                        }

                    }

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        // The search key reruns the current search from page 1 and hides the keyboard. The
        // listener returns true for every action, so all editor actions are consumed.
        searchView.setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                val trim = searchView.text.toString().trim()
                if (trim.isNullOrBlank() || trim == "") {
                    showSearchList(false)
                } else {
                    diagnoResultList.index = 1

                    if ((Constants.isBD() || Constants.isJJZYPT()) && !TextUtils.isEmpty(mType) && mType == "1") {
                        p.searchTcmName(
                            trim,
                            diagnoResultList.index,
                            PAGE_SIZE
                        )
                    } else if (Constants.isJJZYPT() && !TextUtils.isEmpty(mType) && mType == "2") {
                        p.searchTcmSynName(
                            trim,
                            diagnoResultList.index,
                            PAGE_SIZE
                        )
                    } else {
                        p.searchDiagnoRes(
                            trim,
                            diagnoResultList.index,
                            PAGE_SIZE
                        )
                    }

                }
                hideKeyboard(searchView)
            }

            true
        }


    }

    // Builds a new tag view for each entry whenever the flow layout asks. It reads straight from
    // the list it was given, which is the activity's mTagsList.
    private class DiagnoTagsAdapter(tagList: List<ContentBean>) :
        TagAdapter<ContentBean>(tagList) {

        var onCancelTagListener: OnCancelTagListener? = null

        override fun getView(parent: FlowLayout?, position: Int, t: ContentBean?): View {
            val inflate = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.new_diagno_select_tag, parent, false)

            t?.apply {
                // isShowX hides the remove icon for locked tags. The click listener below is still
                // attached, but a GONE view receives no clicks.
                if (isShowX) {
                    inflate.findViewById<ImageView>(R.id.cancle_diagnotag).visibility = View.VISIBLE

                } else {
                    inflate.findViewById<ImageView>(R.id.cancle_diagnotag).visibility = View.GONE
                }
                inflate.findViewById<TextView>(R.id.diagno_label_name).text = name
            }

            // The position captured here stays correct after a removal, because updateDiagnoTags
            // rebuilds every tag view.
            inflate.findViewById<ImageView>(R.id.cancle_diagnotag).setOnClickListener {
                onCancelTagListener?.onCancelTag(position)
            }
            return inflate
        }

        /**
         * The activity implements this callback so that it, not the adapter, removes the tag.
         */
        interface OnCancelTagListener {
            fun onCancelTag(position: Int)
        }

    }
}
