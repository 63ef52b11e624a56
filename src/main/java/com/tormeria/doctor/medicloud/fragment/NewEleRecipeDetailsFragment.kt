package com.tormeria.doctor.medicloud.fragment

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
 * view from the pharmacist's; mainId and requestCode are kept for the caller.
 */
class NewEleRecipeDetailsFragment(
    private val data: NewEleDetailsRes?,
    private val fromDoctor: Boolean,
    val mainId: String,
    val requestCode: Int
) : BaseFragment() {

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
