/*
 * Shows the doctor's patients as one flat list, with each group's title row followed by that
 * group's patients. A tap opens a patient's details, and a long press opens the patient's
 * follow-up visit list by patientId. The bar adds buttons for adding a patient, the group manager
 * and the group QR code. On RefreshSort, posted by GroupManagerActivity, the list reloads.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
import com.soldenia.common.base.rmvp.BaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的患者: the doctor's patients by group (myGroupPatientInfo); a tap opens the patient's
 * details, a long press its follow-up visits. The bar leads to adding a patient, the group
 * manager and the group QR code.
 */
class MyPatientActivity : BaseActivity() {

    private val api by lazy { Model() }

    /** A row is a group title (String) or a patient. */
    private val adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.module_patient_list_item, mutableListOf()) {
        // Patient rows are indented four spaces and a null name shows blank, while any other item
        // shows its toString, which is the group title.
        override fun convert(helper: BaseViewHolder, item: Any) {
            helper.setText(R.id.item_text, if (item is DocPatientRelationRepVo) "    ${item.patientName ?: ""}" else item.toString())
            // a long press on a patient opens the patient's follow-up visits
            helper.itemView.setOnLongClickListener(if (item !is DocPatientRelationRepVo) null else View.OnLongClickListener {
                startActivity(Intent(this@MyPatientActivity, HtPatientDetailVisitListActivity::class.java).putExtra("pId", item.patientId))
                true
            })
        }
    }

    override fun getContentLayoutId(): Int = R.layout.module_patient_list_layout

    override fun goStart() {
        findViewById<LinearLayout>(R.id.list_actions).run {
            addView(action("添加患者") { AddPatientActivity.startSelf(this@MyPatientActivity) })
            addView(action("分组管理") { GroupManagerActivity.startSelf(this@MyPatientActivity) })
            addView(action("分组二维码") { QrCodeManageActivity.startSelf(this@MyPatientActivity) })
        }
        findViewById<RecyclerView>(R.id.list_content).run {
            layoutManager = LinearLayoutManager(this@MyPatientActivity)
            adapter = this@MyPatientActivity.adapter
        }
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            (adapter.data[position] as? DocPatientRelationRepVo)?.let { PatientDetailsActivity.startSelf(this, it) }
        })
        load()
    }

    /**
     * action makes a padded text button that runs click when tapped.
     */
    private fun action(text: String, click: () -> Unit) = TextView(this).apply {
        this.text = text
        setPadding(32, 32, 32, 32)
        setOnClickListener { click() }
    }

    private fun load() {
        api.myGroupPatientInfo(ParamsUtils.getAppCode(), ParamsUtils.getDoctorId()).observe(this) { body ->
            val rows = ArrayList<Any>()
            // Each group adds its title and then its patients. Groups G1 with [p1, p2] and G2 with
            // a null list give [G1, p1, p2, G2], and null data gives an empty list.
            body?.data?.forEach { group ->
                rows.add(group.typeName)
                group.patientList?.let { rows.addAll(it) }
            }
            adapter.setNewData(rows)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: GroupManagerActivity.RefreshSort) {
        load()
    }
}
