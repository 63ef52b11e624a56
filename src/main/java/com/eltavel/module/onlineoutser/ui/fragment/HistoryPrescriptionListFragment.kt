/*
 * Lists a patient's past prescriptions and shows one prescription's drugs in a dialog. goStart
 * observes two LiveData streams on the view model: the list fills the adapter, and a row tap
 * requests the detail by mainId. The detail then arrives on detailData and is shown by showDetail.
 * Only the first page is requested.
 */
package com.eltavel.module.onlineoutser.ui.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.ContentBean
import com.eltavel.module.onlineoutser.model.HistoryPrescriptionViewModel
import com.eltavel.module.onlineoutser.ui.adapter.HistoryPrescriptonZhongYaoAdapter
import com.eltavel.module.onlineoutser.ui.adapter.PresZhongYaoAdapter
import com.google.gson.reflect.TypeToken
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.util.VertifyDataUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 历史处方: the prescriptions of the patient (argument PATIENT_ID_KEY), first page, newest first; a
 * row shows the prescription's drugs (its detail) in a dialog.
 */
class HistoryPrescriptionListFragment : BaseFragment() {

    /**
     * Created with the fragment itself, not through a provider, so its data lives only as long as
     * this instance.
     */
    private val viewModel = HistoryPrescriptionViewModel()
    private val adapter = PrescriptionAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_onlineoutser_record_list

    override fun goStart() {
        val list = findViewById<RecyclerView>(R.id.rv_records)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Observed with the fragment as owner; a null list is shown as empty, with the empty view.
        viewModel.listData.observe(this) { rows ->
            adapter.setNewData(rows ?: emptyList())
            findViewById<TextView>(R.id.tv_records_empty).visibility = if (rows.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.mainId?.let { viewModel.getPrescriptionDetail(hashMapOf("mainId" to it)) }
        }
        viewModel.detailData.observe(this) { detail -> detail?.let { showDetail(it) } }
        // The page is fixed at 1. A missing PATIENT_ID_KEY argument passes null on to the request.
        viewModel.getListData("0", VertifyDataUtil.getInstance().deptId.toString(), 1, arguments?.getString("PATIENT_ID_KEY"))
    }

    /** The drugs of the prescription: a TCM one (presType 3) in the prescription's herb list, others in the history's. */
    private fun showDetail(detail: com.eltavel.module.onlineoutser.data.EleRecipeDetailsResEntity) {
        // The drugs are turned back into JSON so they can be parsed into the bean class that the
        // chosen adapter expects; the two adapters use different DrugDetailDataBean classes.
        val drugs = GsonUtils.toJson(detail.drugDetailData ?: emptyList<Any>())
        val rv = RecyclerView(requireContext())
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = if (detail.presType == 3) {
            PresZhongYaoAdapter(GsonUtils.fromJson(drugs, object : TypeToken<List<com.eltavel.module.onlineoutser.data.res.DrugDetailDataBean>>() {}.type))
        } else {
            HistoryPrescriptonZhongYaoAdapter(GsonUtils.fromJson(drugs, object : TypeToken<List<com.eltavel.module.onlineoutser.data.DrugDetailDataBean>>() {}.type))
        }
        // A null name or diagnosis shows as blank in the title, and the dialog only offers a close
        // button.
        AlertDialog.Builder(requireContext()).setTitle("${detail.patientName ?: ""}  ${detail.diagnostic ?: ""}").setView(rv)
                .setPositiveButton("关闭", null).show()
    }

    private class PrescriptionAdapter : BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.item_onlineoutser_record) {
        override fun convert(helper: BaseViewHolder, item: ContentBean) {
            // createTime is read as seconds and multiplied to milliseconds, so 60 becomes
            // Date(60000), then formatted to the minute.
            helper.setText(R.id.tv_record_title, "${item.patientName ?: ""}  ${item.diagnostic ?: ""}")
                    .setText(R.id.tv_record_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.createTime * 1000)))
                    .setText(R.id.tv_record_content, item.drugDesc ?: "")
        }
    }
}
