/*
 * Handles taps on DiseaseTagActivity's history tag list. The tapped item is added to the
 * activity's selected-tag adapter unless it is already there or ten tags are already chosen. The
 * selection view is then refreshed and the item is recorded again in the history.
 */
package com.tormeria.doctor.patient_manager.activity

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes

import kotlin.jvm.internal.Ref

class HistoryTagItemClickListener(private val activity: DiseaseTagActivity, private val hisSelectList: Ref.ObjectRef<ArrayList<SearchDiagnoRes.ContentBean>>) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The duplicate check relies on ContentBean equality, and the item is read from the shared
        // list reference rather than from the tapped adapter.
        if (!activity.selectTabAdapte.data.contains(hisSelectList.element[position])) {
            if (activity.selectTabAdapte.data.size < 10) {
                activity.selectTabAdapte.addData(hisSelectList.element[position])
            } else {
                ToastUtils.showShort("最多添加10个标签")
            }
        }
        // These two calls run even when the item was a duplicate or the limit was reached.
        activity.refreshSelectList()
        activity.pushHisTagData(hisSelectList.element[position])
    }
}
