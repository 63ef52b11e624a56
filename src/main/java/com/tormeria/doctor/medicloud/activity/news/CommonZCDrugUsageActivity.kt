package com.tormeria.doctor.medicloud.activity.news

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.InputUtils
import com.soldenia.common.byh.util.ToastUtils
import com.soldenia.common.util.StringsUtils

import org.greenrobot.eventbus.EventBus

/**
 * Edits the dosage and remark of a herbal-pieces (type 3) row of the check screen. The answer is
 * a CheckAdviceUpdateEntity with fromEdit 2, the value CommonCheckAdviceActivity accepts.
 */
class CommonZCDrugUsageActivity : BaseActivity() {

    companion object {
        private const val NAME = "drugName"
        private const val DOSAGE = "dosage"
        private const val REMARK = "remark"

        fun startSelfEdit(context: Context, drugName: String?, dosage: String?, remark: String?) {
            context.startActivity(Intent(context, CommonZCDrugUsageActivity::class.java)
                .putExtra(NAME, drugName).putExtra(DOSAGE, dosage).putExtra(REMARK, remark))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.mediccloud_zc_drug_usage_layout

    override fun goStart() {
        val dosage = findViewById<EditText>(R.id.worktable_dosage)
        val remarks = findViewById<EditText>(R.id.worktable_remarks)
        findViewById<EditText>(R.id.worktable_drugName).setText(intent.getStringExtra(NAME))
        dosage.setText(intent.getStringExtra(DOSAGE))
        InputUtils.noZero(dosage)
        remarks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.worktable_index).text = "${s.length}/4"
            }
        })
        remarks.setText(intent.getStringExtra(REMARK))
        vToolRightTextView.text = StringsUtils.getString(R.string.commbyh_queding)
        vToolRightTextView.setOnClickListener {
            val value = dosage.text.toString().toDoubleOrNull()
            if (value == null || value == 0.0) {
                ToastUtils.showShort(getString(R.string.mediccloud_qingshuruyaopinyongliang))
                return@setOnClickListener
            }
            val dto = DrugRecordDtoBean()
            dto.setDrugDosage(value)
            dto.setSingleDoes(value)
            dto.setRemark(remarks.text.toString())
            val entity = CheckAdviceUpdateEntity()
            entity.setDrugRecordDto(dto)
            entity.setFromEdit(2)
            EventBus.getDefault().post(entity)
            finish()
        }
    }
}
