/*
 * Shows one centred text view naming the patient from the patientId extra, under the title 家医模板,
 * with no layout file or server call.
 */
package com.tormeria.doctor.patient_manager.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 家医模板 (医防结合): the family doctor's plan templates for the patient (extra patientId), opened
 * from the consultation chat's panel. No first-commit code says what the templates hold, so the
 * page shows its title and the patient only.
 */
class YFJHTemplateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "家医模板"
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            // A missing extra leaves nothing after 患者：.
            text = "患者：${intent.getStringExtra("patientId") ?: ""}"
        })
    }
}
