/*
 * Searches doctors by word, limited to the servType and admId of the order, and sends the picked
 * doctor as a recommendation. The screen closes only on success.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorsData
import com.eltavel.module.onlineoutser.utils.ToastUtils

/** Recommends another doctor of the order's service type to the patient, found by a word. */
class IMRecommendDoctorsActivity : RecommendListActivity() {
    private var doctors: List<RecommendDoctorsData> = emptyList()

    override fun screenTitle() = "推荐医生"

    override fun searchable() = true

    override fun load(word: String) {
        // servType is read as an Int with 0 as default and sent as its string, so a missing extra
        // searches with "0".
        viewModel.getRecommendSearchDoctorsList(word, intent.getIntExtra("servType", 0).toString(), admId).observe(this) {
            doctors = it ?: emptyList()
            show(doctors.map { d -> "${d.doctorName ?: ""}  ${d.deptName ?: ""}  ${d.organName ?: ""}" })
        }
    }

    override fun pick(position: Int) {
        val doctor = doctors.getOrNull(position) ?: return
        // The request object is the list row itself, stamped with this order's admId.
        doctor.admId = admId
        // False or null leaves the screen open with no message.
        viewModel.getRecommendDoctor(doctor).observe(this) { ok ->
            if (ok == true) {
                ToastUtils.show("推荐成功")
                finish()
            }
        }
    }

    companion object {
        fun createDoctorActivity(servType: Int, admId: String, context: Context?) {
            context ?: return
            context.startActivity(Intent(context, IMRecommendDoctorsActivity::class.java)
                .putExtra("servType", servType).putExtra("admId", admId))
        }
    }
}
