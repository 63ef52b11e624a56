/*
 * Refusal form on NurseFormActivity. It starts with an empty field and submits the trimmed reason,
 * with the "id" extra, to doctorUpdateOpinion.
 */
package com.tormeria.nuringcare.activity

import com.soldenia.common.base.ResponseBody
import com.tormeria.nuringcare.entity.res.ht.DoctorUpdateOpinionModel
import io.reactivex.Observable

/** Refusing a nursing appointment (extras "id" and "content", the appointment as JSON) with a reason. */
class NurseResfuseActivity : NurseFormActivity() {
    override fun formTitle(): String = "拒绝原因"

    override fun goStart() {
        // "content" carries the appointment, not a text to edit
        intent.removeExtra("content")
        super.goStart()
    }

    override fun submit(text: String, serviceFlag: Boolean): Observable<ResponseBody<Any>> =
        model.doctorUpdateOpinion(DoctorUpdateOpinionModel().apply {
            setAppointmentViewId(intent.getStringExtra("id"))
            // The opinion code 2 is sent as given. serviceFlag is not used, since this form never
            // shows the checkbox.
            setDoctorOpinion(2)
            setRefuseReason(text)
        })
}
