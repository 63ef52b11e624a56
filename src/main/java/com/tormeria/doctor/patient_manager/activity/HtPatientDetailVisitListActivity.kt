/*
 * Shows one patient's visit records as a list that loads further pages as the user scrolls.
 * goStart sets up the list and load-more, then fetches the first page. Each load-more raises
 * pageIndex and calls getData again. getData sends the doctor id, patient id and current page,
 * then observes the result. Page 1 either fills the adapter or shows the empty view; later pages
 * append to the list and end the load-more indicator.
 */
package com.tormeria.doctor.patient_manager.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.VisitApiModel
import com.tormeria.doctor.patient_manager.adapter.PatientVisitAdapter
import com.tormeria.doctor.patient_manager.entity.VisitRecordParam
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import kotlinx.android.synthetic.main.activity_patient_detail_visit_list.*

class HtPatientDetailVisitListActivity : BaseActivity() {
    private val visitModel by lazy { VisitApiModel() }
    // Page number sent with each request. It starts at 1, and getData reads it to choose between
    // replacing and appending.
    private var pageIndex = 1
    override fun getContentLayoutId(): Int {
        return R.layout.activity_patient_detail_visit_list
    }

    override fun goStart() {
        // If the "pId" extra is absent, an empty string is sent as the patient id.
        val pId = intent.getStringExtra("pId") ?: ""
        visit_list.adapter = visitAdapter
        visit_list.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh is off, so the only way to get more data is load-more, which adds pages.
        list_refresh_loading.setEnableRefresh(false)
        list_refresh_loading.setEnableLoadmore(true)
        list_refresh_loading.setPrimaryColors(R.color.colorPrimary)
        list_refresh_loading.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The page is increased before the fetch, so the first load-more asks for page 2.
                pageIndex += 1
                getData(pId)
            }

        })
        getData(pId)

    }

    fun getData(pId: String) {
        // With the safe call, if getVisitRecord returns null, nothing is observed and no page is
        // shown.
        visitModel.getVisitRecord(VisitRecordParam(VertifyDataUtil.getInstance().doctorId,pId,pageIndex))?.observe(this, Observer { body ->
            if (pageIndex == 1) {
                // A first page that has null or empty content counts as no data.
                if (body.data?.content.isNullOrEmpty()) {
                    no_data_layout.visibility = View.VISIBLE
                } else {
                    body.data?.content.let {
                        visitAdapter.setNewData(body.data?.content)
                    }
                }
            } else {
                body.data?.content.let {
                    if (body.data?.content.isNullOrEmpty().not()) {
                        visitAdapter.addData(body.data?.content!!)
                    }
                }
                // The load-more indicator is only ended here, on the path for page 2 and later.
                list_refresh_loading.finishLoadmore()
            }
        })
    }

    private val visitAdapter by lazy {
        // Starts empty and is created on first use, when goStart attaches it to the list.
        PatientVisitAdapter(mutableListOf())
    }
}
