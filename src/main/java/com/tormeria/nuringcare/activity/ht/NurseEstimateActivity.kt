/*
 * Assessment form on NurseFormActivity. It shows the checkbox and sends the trimmed text with the
 * "id" extra to saveEvaluation.
 */
package com.tormeria.nuringcare.activity.ht

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.tormeria.nuringcare.activity.NurseFormActivity
import io.reactivex.Observable

/** The assessment before a service: whether the patient suits nursing, and why. */
class NurseEstimateActivity : NurseFormActivity() {
    override fun formTitle(): String = "护理评估"

    override fun asksServiceFlag(): Boolean = true

    override fun submit(text: String, serviceFlag: Boolean): Observable<ResponseBody<Any>> =
        model.saveEvaluation(JsonObject().apply {
            addProperty("appointmentViewId", intent.getStringExtra("id"))
            addProperty("evaluation", text)
            // A ticked box goes out as 1, otherwise 0.
            addProperty("serviceFlag", if (serviceFlag) 1 else 0)
        })

    companion object {
        @JvmStatic
        fun startNurseEstimate(context: Context, id: String?, evaluation: String?) {
            context.startActivity(Intent(context, NurseEstimateActivity::class.java)
                .putExtra("id", id).putExtra("content", evaluation))
        }
    }
}
