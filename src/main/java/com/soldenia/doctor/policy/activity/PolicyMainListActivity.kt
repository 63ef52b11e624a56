/*
 * Hosts a searchable policy list, where a list fragment sits in a frame and a bottom dialog offers
 * label and area filters. start() asks for the filter options once. The reply fills items for the
 * dialog and keeps the raw entity in filterEntity. The fragment reads its query back through
 * searchText, getSelectClassifyIds and getSelectAreaIds. Both a search action and the dialog's OK
 * trigger a fragment refresh.
 */
package com.soldenia.doctor.policy.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.eltavel.lib.byhim.utils.rx.doOnRxBaseReqNext
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.bean.PolicyListFilterEntity
import com.soldenia.doctor.policy.bean.PolicyMainAreaEntity
import com.soldenia.doctor.policy.bean.PolicyMainClassifyEntity
import com.soldenia.doctor.policy.bean.body.PolicyListFilterBody
import com.soldenia.doctor.policy.fragment.PolicyListFragment
import com.soldenia.doctor.policy.module.impl.PolicyModuleImpl
import com.soldenia.doctor.policy.widget.BottomListFilterSelectDialog
import kotlinx.android.synthetic.main.policy_activity_policy_main_list.*

class PolicyMainListActivity : NewBaseActivity(), PolicyListFragment.OnTextCallback, BottomListFilterSelectDialog.OkAndCancelClickListener {
    // Built on first use. start() attaches it to policyMainFrame, and later calls refresh the same
    // instance.
    private val listFragment by lazy {
        PolicyListFragment.newInstance()
    }

    private val module = PolicyModuleImpl()

    override fun getContentLayoutId() = R.layout.policy_activity_policy_main_list

    // Sent unchanged, once, from start().
    private val filterBody = PolicyListFilterBody()
    // Stays null until the filter request succeeds, so the two id getters return empty lists
    // before then.
    private var filterEntity: PolicyListFilterEntity? = null
    private val bottomDialog by lazy {
        BottomListFilterSelectDialog(this)
    }

    // Back first closes an open right-side drawer and leaves the screen only when the drawer is
    // shut.
    override fun onBackPressedSupport() {
        if (policyMainDrawer.isDrawerOpen(Gravity.RIGHT))
            policyMainDrawer.closeDrawer(Gravity.RIGHT)
        else
            super.onBackPressedSupport()
    }

    private fun requestFilter(body: PolicyListFilterBody) {
        // filter keeps the same element objects, so flags on items shown in the dialog are the
        // ones later read through filterEntity. Entries with empty names are left out of the
        // dialog only.
        module.policyListFilter(body).doOnRxBaseReqNext {
            // Cleared first so a repeated response cannot duplicate groups. A null or empty group
            // adds nothing.
            items.clear()
            // 只保留名称不为空的标签和地域
            if (it.data.label != null && it.data.label!!.isNotEmpty())
                items.add(PolicyMainClassifyEntity(it.data.label!!.filter { it.labelName.isNotEmpty() }.toMutableList()))
            if (it.data.area != null && it.data.area!!.isNotEmpty())
                items.add(PolicyMainAreaEntity(it.data.area!!.filter { it.areaName.isNotEmpty() }.toMutableList()))
            filterEntity = it.data
        }
    }

    // The same list instance is handed to the dialog on each filter click.
    private val items = arrayListOf<Any>()


    override fun start() {

        policyMainFilter.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            bottomDialog.setData(items, this)
            bottomDialog.show()
        }

        this.policyMainTitle.leftImg.setOnClickListener {
            finish()
        }

        // Only the search action is handled, and other actions return false. Input of "  " trims
        // to empty, so it shows a toast and returns true without refreshing.
        policyMainSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH)
                return@setOnEditorActionListener false
            if (TextUtils.isEmpty(policyMainSearch.text.trim().toString())) {
                ToastUtils.showShort(getString(R.string.policy_input_search_key))
                return@setOnEditorActionListener true
            }

            listFragment.autoRefresh()
            KeyboardUtils.hideSoftInput(this)
            return@setOnEditorActionListener false
        }
        requestFilter(filterBody)
        loadRootFragment(R.id.policyMainFrame, listFragment)
    }

    override fun initYm(): Boolean {
        return false
    }

    // Trimmed, so " tax " gives "tax".
    override fun searchText() = policyMainSearch.text.trim().toString()

    override fun okClick() {
        //这里刷新页面
        bottomDialog.dismiss()
        listFragment.filterAutoRefresh()
    }

    // With labels 3 and 5 and only 5 selected, this gives [5].
    override fun getSelectClassifyIds() = filterEntity?.label?.filter { it.isSelect }?.map { it.id }?.toMutableList()
            ?: arrayListOf()

    // Same rule as the label ids, using areaId.
    override fun getSelectAreaIds() = filterEntity?.area?.filter { it.isSelect }?.map { it.areaId }?.toMutableList()
            ?: arrayListOf()

    override fun onDestroy() {
        // Cleanup and super.onDestroy() both sit inside this check.
        if (policyMainDrawer != null) {
            policyMainDrawer.removeAllViews()
            policyMainDrawer.removeCallbacks(null)
            bottomDialog.setData(null, null)
            super.onDestroy()
            System.gc()
        }
    }


}
