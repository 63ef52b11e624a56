package com.tormeria.doctor.medicloud.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.adapter.NewEleRecipeDetailsRecipeListAdapter
import com.tormeria.doctor.medicloud.entity.res.NewEleDetailsRes
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.widget.KeepTwoDecimalsView

/**
 * A prescription's detail on the platforms that log in through HT: patient, department,
 * diagnosis, status, drugs and total, from the mainDetail answer. fromDoctor tells the doctor's
 * view from the pharmacist's; mainId and requestCode are kept for the caller. All four travel in
 * its arguments, so the system can re-create it.
 */
class NewEleRecipeDetailsFragment() : BaseFragment() {

    constructor(data: NewEleDetailsRes?, fromDoctor: Boolean, mainId: String, requestCode: Int) : this() {
        arguments = Bundle().apply {
            putSerializable("data", data)
            putBoolean("fromDoctor", fromDoctor)
            putString("mainId", mainId)
            putInt("requestCode", requestCode)
        }
    }

    private val data by lazy { requireArguments().getSerializable("data") as NewEleDetailsRes? }
    private val fromDoctor by lazy { requireArguments().getBoolean("fromDoctor") }
    val mainId: String by lazy { requireArguments().getString("mainId", "") }
    val requestCode by lazy { requireArguments().getInt("requestCode") }

    override fun getLayoutId(): Int = R.layout.new_mediccloud_fragment_prescription_review_detail

    override fun goStart() {
        findViewById<View>(R.id.vLeftImage).setOnClickListener {
            if (requestCode == -1) pop() else activity?.finish()
        }
        findViewById<TextView>(R.id.vTitle).text = if (fromDoctor) "处方详情" else "处方审核"
        findViewById<TextView>(R.id.statusTitle).text = data?.mainStatus ?: ""
        findViewById<TextView>(R.id.mediccloud_name).text = data?.patientName ?: ""
        findViewById<TextView>(R.id.mediccloud_diagnose).text = data?.diagnostic ?: ""
        findViewById<KeepTwoDecimalsView>(R.id.drugAmount).initData(data?.price ?: 0.0)
        val list = findViewById<RecyclerView>(R.id.mRv)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = NewEleRecipeDetailsRecipeListAdapter(data?.drugDetailData ?: ArrayList())
    }
}
