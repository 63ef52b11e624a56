/*
 * Builds a padded text view and asks Model for the patient by doctorId() and patientId(). It fills
 * the view from the answer when it arrives, and subclasses change only where those two ids come
 * from.
 */
package com.tormeria.doctor.patient_manager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.soldenia.common.byh.util.VertifyDataUtil
import com.tormeria.doctor.patient_manager.Model

/**
 * 基本信息: the patient (argument "pId") as the logged-in doctor has it: name, gender, age and
 * labels, asked from the server; the patient data screen's first tab.
 */
open class NewPatientInfoFragment : Fragment() {

    protected open fun patientId(): String = arguments?.getString("pId") ?: ""

    protected open fun doctorId(): String = VertifyDataUtil.getInstance().doctorId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val info = TextView(inflater.context).apply { setPadding(40, 40, 40, 40) }
        // The call may return null, in which case nothing is observed and the view stays blank.
        Model().getPatientInfoByPatientId(doctorId(), patientId())?.observe(this) { res ->
            val p = res?.data
            // Without data the server's msg is shown, or nothing. Any patientSexCode other than 1,
            // null included, reads 女.
            info.text = if (p == null) res?.msg ?: "" else
                "姓名：${p.patientName ?: ""}\n性别：${if (p.patientSexCode == 1) "男" else "女"}\n年龄：${p.patientAge ?: ""}岁\n标签：${p.label ?: ""}"
        }
        return info
    }
}
