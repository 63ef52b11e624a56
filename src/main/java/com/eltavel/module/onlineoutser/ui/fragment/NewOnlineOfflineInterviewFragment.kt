/*
 * Lists the doctor's medical records in a RecyclerView, narrowed to one patient when the fragment
 * was created with a patient id. goStart binds the list to the single adapter, builds the request
 * from the logged-in user's app code, doctor, hospital and department, and subscribes to
 * getDoctorMedicalRecords. The answer is filtered on the client by patientId. The filtered rows
 * then replace the adapter's data and decide whether the empty-list text shows. The arguments
 * Bundle is the only way the patient id reaches goStart, so the fragment should be built through
 * createFragment.
 */
package com.eltavel.module.onlineoutser.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.req.NetReqBody
import com.eltavel.module.onlineoutser.data.res.MedicalRecordRes
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.RxBaseObserver

/**
 * 就诊病历: the doctor's medical records of the patient's consultations (all of them when no
 * patient is given).
 */
class NewOnlineOfflineInterviewFragment : BaseFragment() {

    companion object {
        /**
         * Stores both ids under the keys that goStart reads back. A fragment built without this
         * call has no arguments, so goStart sees an empty patient id and lists every record.
         */
        fun createFragment(patientId: String, pataccountId: String): NewOnlineOfflineInterviewFragment {
            val f = NewOnlineOfflineInterviewFragment()
            f.arguments = Bundle().apply {
                putString("PATIENT_ID_KEY", patientId)
                putString("PATACCOUNT_ID", pataccountId)
            }
            return f
        }
    }

    /**
     * One adapter per fragment instance; it stays empty until the records answer arrives.
     */
    private val adapter = RecordAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_onlineoutser_record_list

    override fun goStart() {
        val list = findViewById<RecyclerView>(R.id.rv_records)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // An empty id is the "no patient" case, and the filter below then keeps every row.
        val patientId = arguments?.getString("PATIENT_ID_KEY") ?: ""
        val user = VertifyDataUtil.getInstance()
        // The request carries no patient id, so the narrowing to one patient happens only in the
        // filter of onReqNext.
        val req = NetReqBody(appCode = user.appCode, doctorId = user.doctorId, hospitalId = user.hospitalId.toString(), deptId = user.deptId.toString())
        DocpatManagerImplModel().getDoctorMedicalRecords(req).subscribe(object : RxBaseObserver<ResponseBody<List<MedicalRecordRes>>>() {
            override fun onReqNext(t: ResponseBody<List<MedicalRecordRes>>?) {
                // A null body or null data becomes an empty list. As an example, with patientId
                // "p1" and records for p1, p2 and p1, two rows remain; with an empty patientId all
                // three remain.
                val rows = (t?.data ?: emptyList()).filter { patientId.isEmpty() || patientId == it.patientId }
                // Replaces the adapter's whole contents rather than appending, so each answer
                // shows only its own rows.
                adapter.setNewData(rows)
                findViewById<TextView>(R.id.tv_records_empty).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private class RecordAdapter : BaseQuickAdapter<MedicalRecordRes, BaseViewHolder>(R.layout.item_onlineoutser_record) {
        override fun convert(helper: BaseViewHolder, item: MedicalRecordRes) {
            // The title joins the patient name and the primary diagnosis with two spaces, and a
            // null part shows as nothing. The time row shows admId, and the content row shows
            // mainSuit.
            helper.setText(R.id.tv_record_title, "${item.patientName ?: ""}  ${item.primaryDiagno ?: ""}")
                    .setText(R.id.tv_record_time, item.admId ?: "")
                    .setText(R.id.tv_record_content, item.mainSuit ?: "")
        }
    }
}
