/*
 * Evaluation form on NurseFormActivity that sends the text as content to doctorComment, together
 * with the appointment and patient ids from extras and VertifyDataUtil's doctor id.
 */
package com.tormeria.nuringcare.activity.nde

import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.util.VertifyDataUtil
import com.tormeria.nuringcare.activity.NurseFormActivity
import io.reactivex.Observable

/** The doctor's evaluation of a finished service (extras appointmentId, patientId, patientName). */
class EvaluateActivity : NurseFormActivity() {
    /**
     * A missing patientName leaves just 评价, and the empty-text toast repeats this whole title.
     */
    override fun formTitle(): String = "评价" + (intent.getStringExtra("patientName") ?: "")

    override fun submit(text: String, serviceFlag: Boolean): Observable<ResponseBody<Any>> =
        model.doctorComment(JsonObject().apply {
            addProperty("appointmentId", intent.getStringExtra("appointmentId"))
            addProperty("patientId", intent.getStringExtra("patientId"))
            addProperty("doctorId", VertifyDataUtil.getInstance().doctorId)
            addProperty("content", text)
        })
}
