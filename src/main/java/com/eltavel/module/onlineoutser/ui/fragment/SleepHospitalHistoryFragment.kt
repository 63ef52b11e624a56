/*
 * Lists the inpatient stays of a patient. The fragment registers an observer on the view model's
 * jdePatientHospitalData and then asks the view model to load the records for a card number. That
 * number comes from the host activity's intent. Every value the LiveData posts replaces the list
 * and toggles the empty text. The fragment shares its list layout, its item layout and their view
 * ids with the medical-records fragment.
 */
package com.eltavel.module.onlineoutser.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.JdePatientHospitalData
import com.eltavel.module.onlineoutser.model.HistoryPrescriptionViewModel
import com.soldenia.common.base.rmvp.BaseFragment

/**
 * 住院记录: the inpatient stays of the host screen's patient, by the card number it was opened with.
 */
class SleepHospitalHistoryFragment : BaseFragment() {

    /**
     * The view model is created by the fragment itself, so it lives and dies with this fragment
     * instance.
     */
    private val viewModel = HistoryPrescriptionViewModel()
    private val adapter = StayAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_onlineoutser_record_list

    override fun goStart() {
        val list = findViewById<RecyclerView>(R.id.rv_records)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The observer is tied to this fragment's lifecycle. A null value is shown as an empty
        // list, with the empty text visible.
        viewModel.jdePatientHospitalData.observe(this) { rows ->
            adapter.setNewData(rows ?: emptyList())
            findViewById<TextView>(R.id.tv_records_empty).visibility = if (rows.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        val intent = requireActivity().intent
        // The "CardId" extra wins. Without it the "PATIENT_ID_KEY" extra is used, and without both
        // the card number is empty.
        val cardNo = intent.getStringExtra("CardId") ?: intent.getStringExtra("PATIENT_ID_KEY") ?: ""
        // The result arrives through jdePatientHospitalData. That is why the observer is
        // registered before this call.
        viewModel.getJdeHospitalRecordList(cardNo, requireActivity())
    }

    private class StayAdapter : BaseQuickAdapter<JdePatientHospitalData, BaseViewHolder>(R.layout.item_onlineoutser_record) {
        override fun convert(helper: BaseViewHolder, item: JdePatientHospitalData) {
            // The title shows the department and the diagnosis. The time row shows "admission ~
            // discharge", with a null end left blank. The content row is cleared because the
            // shared item layout has one.
            helper.setText(R.id.tv_record_title, "${item.deptName ?: ""}  ${item.diagnosis ?: ""}")
                    .setText(R.id.tv_record_time, "${item.admissionTime ?: ""} ~ ${item.dischargeTime ?: ""}")
                    .setText(R.id.tv_record_content, "")
        }
    }
}
