package com.eltavel.module.onlineoutser.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.ContentBean
import com.eltavel.module.onlineoutser.model.HistoryPrescriptionViewModel
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.util.VertifyDataUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 历史处方: the prescriptions of the doctor's department, first page, newest first.
 */
class HistoryPrescriptionListFragment : BaseFragment() {

    private val viewModel = HistoryPrescriptionViewModel()
    private val adapter = PrescriptionAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_onlineoutser_record_list

    override fun goStart() {
        val list = findViewById<RecyclerView>(R.id.rv_records)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        viewModel.listData.observe(this) { rows ->
            adapter.setNewData(rows ?: emptyList())
            findViewById<TextView>(R.id.tv_records_empty).visibility = if (rows.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.getListData("0", VertifyDataUtil.getInstance().deptId.toString(), 1)
    }

    private class PrescriptionAdapter : BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.item_onlineoutser_record) {
        override fun convert(helper: BaseViewHolder, item: ContentBean) {
            helper.setText(R.id.tv_record_title, "${item.patientName ?: ""}  ${item.diagnostic ?: ""}")
                    .setText(R.id.tv_record_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.createTime * 1000)))
                    .setText(R.id.tv_record_content, item.drugDesc ?: "")
        }
    }
}
