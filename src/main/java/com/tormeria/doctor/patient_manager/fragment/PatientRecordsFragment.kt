/*
 * Shows a single centred 暂无病例 text view; it reads no arguments and makes no server call.
 */
package com.tormeria.doctor.patient_manager.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * 病例: the patient's records of one kind; none are kept yet, so it shows the empty note.
 */
class PatientRecordsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater.context).apply {
            text = "暂无病例"
            gravity = Gravity.CENTER
        }
    }
}
