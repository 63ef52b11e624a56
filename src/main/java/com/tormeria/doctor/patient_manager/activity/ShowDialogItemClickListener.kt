/*
 * Handles taps in the search result dialog opened from DiseaseTagActivity. The tapped result is
 * added to the selected-tag adapter unless it is already present or ten tags are already chosen.
 * It is also recorded in the tag history, the selection view is refreshed, and the dialog is
 * closed.
 */
package com.tormeria.doctor.patient_manager.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeria.doctor.patient_manager.dialog.SearchResultDialog
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes

class ShowDialogItemClickListener(private val activity: DiseaseTagActivity, private val rv: RecyclerView, private val searchResultDialog: SearchResultDialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the dialog adapter's own data, and each item is cast to
        // ContentBean, so the adapter must hold only that type.
        if (!activity.selectTabAdapte.data.contains(adapter.data[position] as SearchDiagnoRes.ContentBean)) {
            if (activity.selectTabAdapte.data.size < 10) {
                activity.selectTabAdapte.addData(adapter.data[position] as SearchDiagnoRes.ContentBean)
            } else {
                ToastUtils.showShort("最多添加10个标签")
            }
        }

        // The history and refresh calls and the dismiss run whether or not the tag was added, so a
        // tap always closes the dialog.
        activity.pushHisTagData(adapter.data[position] as SearchDiagnoRes.ContentBean)
        activity.refreshSelectList()
        searchResultDialog.dismiss()
    }

}
