/*
 * Searches family doctors by the typed word through searchPatientDoctor. On a pick, it pushes the
 * chosen doctor's card to the admId order with pushPatientDoctorCard, then closes.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import com.eltavel.module.onlineoutser.data.res.DoctorHistoryRecommendListItem
import com.eltavel.module.onlineoutser.data.res.PatientSearchDoctor
import com.eltavel.module.onlineoutser.data.res.PushPatientDoctorCardParam
import com.eltavel.module.onlineoutser.utils.ToastUtils

/** Pushes a family doctor's card, found by a word, into the order's chat. */
class IMPatientManagerDoctorRecommendActivity : RecommendListActivity() {
    /**
     * Kept in the order of the shown rows, so a picked position indexes the same doctor.
     */
    private var doctors: List<DoctorHistoryRecommendListItem> = emptyList()

    override fun screenTitle() = "推荐签约医生"

    override fun searchable() = true

    override fun load(word: String) {
        viewModel.searchPatientDoctor(PatientSearchDoctor(word)).observe(this) {
            doctors = it ?: emptyList()
            // Each row joins doctor, department and organization with two spaces, with missing
            // parts left blank.
            show(doctors.map { d -> "${d.doctorName ?: ""}  ${d.deptName ?: ""}  ${d.organName ?: ""}" })
        }
    }

    override fun pick(position: Int) {
        val doctor = doctors.getOrNull(position) ?: return
        // A doctor with no id is sent as an empty string in a one-element list.
        viewModel.pushPatientDoctorCard(this, PushPatientDoctorCardParam(admId = admId, doctorIds = listOf(doctor.doctorId ?: ""))).observe(this) {
            ToastUtils.show("推荐成功")
            finish()
        }
    }

    companion object {
        fun createDoctorActivity(admId: String, context: Context?) {
            context ?: return
            context.startActivity(Intent(context, IMPatientManagerDoctorRecommendActivity::class.java).putExtra("admId", admId))
        }
    }
}
