/*
 * Record form on NurseFormActivity. It posts to the same saveEvaluation call as the assessment,
 * but under the processRecord key and with no serviceFlag.
 */
package com.tormeria.nuringcare.activity.ht

import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.tormeria.nuringcare.activity.NurseFormActivity
import io.reactivex.Observable

/** The record of a service under way (extras "id" and "content", the record so far). */
class NurseProcessRecordActivity : NurseFormActivity() {
    override fun formTitle(): String = "护理记录"

    override fun submit(text: String, serviceFlag: Boolean): Observable<ResponseBody<Any>> =
        model.saveEvaluation(JsonObject().apply {
            addProperty("appointmentViewId", intent.getStringExtra("id"))
            addProperty("processRecord", text)
        })
}
