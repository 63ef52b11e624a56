/*
 * Drives a three-column lookup: departments, then the doctors of a tapped department, then the
 * patients of a tapped doctor. Each column is a RowAdapter fed only by its LiveData in the shared
 * view model, so taps just start requests and the observers replace the rows when results arrive.
 * A department tap also empties the patient column, since those patients belong to the doctor
 * picked before. The first request goes out at the end of goStart, after all observers are
 * registered.
 */
package com.eltavel.module.onlineoutser.jde_doctor_info

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.JdeDept
import com.eltavel.module.onlineoutser.data.JdeDoctors
import com.eltavel.module.onlineoutser.data.JdePatientData
import com.eltavel.module.onlineoutser.model.HistoryPrescriptionViewModel
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 人员查询 on the JDE hospital (route /OnlineConsultationRouter/onlineChat/jde/FindDoctorAndPatientActivity,
 * from the worktable): the hospital's departments, the doctors in charge of the department picked,
 * and the patients of the doctor picked.
 */
class FindDoctorAndPatientActivity : BaseActivity() {

    private val viewModel by lazy { modelProvider<HistoryPrescriptionViewModel>() }
    /**
     * Each lambda maps an item to its title and second line; departments and doctors have no
     * second line.
     */
    private val depts = RowAdapter<JdeDept> { it.deptName to "" }
    private val doctors = RowAdapter<JdeDoctors> { it.doctorName to "" }
    /**
     * The title is the name and the bed number two spaces apart, with each null becoming "", so a
     * null name with bed "12" shows "  12". The patient number is the second line.
     */
    private val patients = RowAdapter<JdePatientData> { "${it.patientName ?: ""}  ${it.bedNo ?: ""}" to (it.patientNo ?: "") }

    override fun getContentLayoutId(): Int = R.layout.activity_find_doctor_and_patient

    override fun goStart() {
        findViewById<View>(R.id.vLeftImage).setOnClickListener { finish() }
        list(R.id.rv_jde_depts, depts)
        list(R.id.rv_jde_doctors, doctors)
        list(R.id.rv_jde_patients, patients)

        // A null result clears the column instead of leaving the old rows.
        viewModel.jdeDept.observe(this) { depts.setNewData(it ?: emptyList()) }
        viewModel.jdeDoctorList.observe(this) { doctors.setNewData(it ?: emptyList()) }
        viewModel.jdePatientList.observe(this) { patients.setNewData(it ?: emptyList()) }

        depts.setOnItemClickListener { _, _, position ->
            patients.setNewData(emptyList())
            // A null department code is sent as "".
            viewModel.getJdeDoctorList(depts.data[position].deptCode ?: "", this)
        }
        doctors.setOnItemClickListener { _, _, position ->
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            viewModel.getJdeDocPatientsList(doctors.data[position].doctorCode ?: "", today, this)
        }
        viewModel.getSleepHospitalPatientInfo(VertifyDataUtil.getInstance().hospitalCode.toString(), this)
    }

    private fun list(id: Int, adapter: RowAdapter<*>) {
        val rv = findViewById<RecyclerView>(id)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    /** One row per item: its title and a second line. */
    private class RowAdapter<T>(val text: (T) -> Pair<String?, String>) :
            BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_onlineoutser_record) {
        override fun convert(helper: BaseViewHolder, item: T) {
            val (title, detail) = text(item)
            // The content line is blanked on every bind because the shared row layout has a third
            // field that this screen does not use.
            helper.setText(R.id.tv_record_title, title ?: "")
                    .setText(R.id.tv_record_time, detail)
                    .setText(R.id.tv_record_content, "")
        }
    }
}
