/*
 * Collects a dosage and a remark for one drug and posts them on the default EventBus when the user
 * confirms. The companion's startSelf and startSelfEdit store drugName, doasge and remarks in
 * static lateinit fields before launching the activity. goStart reads those fields back into the
 * inputs, so one of the starters must run first. On confirm, an empty stored doasge posts a
 * DrugAdviceUsageEntity and a non-empty one posts a CheckAdviceUpdateEntity; each wraps a
 * DrugRecordDtoBean, and the activity then finishes.
 */
package com.tormeria.doctor.medicloud.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.InputUtils
import com.soldenia.common.byh.util.ToastUtils
import com.soldenia.common.util.StringsUtils

import org.greenrobot.eventbus.EventBus

class ZCDrugUsageActivity : BaseActivity() {

    companion object {
        /**
         * Shared by every instance; reading it before a starter has set it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var doasge:String
        lateinit var drugName:String
        lateinit var remarks:String

    /**
     * Clears doasge and remarks, so confirm takes the create path.
     */
    fun startSelf(context: Context, drugName_: String) {
        this.drugName=drugName_
        this.doasge=""
        this.remarks=""
        context.startActivity(Intent(context, ZCDrugUsageActivity::class.java))

    }
        /**
         * A non-empty doasge_ puts the screen in edit mode, so confirm posts a
         * CheckAdviceUpdateEntity (fromEdit 2). An empty doasge_ still means create mode.
         */
        fun startSelfEdit(context: Context, drugName_: String, doasge_:String, remark_:String) {
        this.drugName=drugName_
        this.doasge=doasge_
        this.remarks=remark_
        context.startActivity(Intent(context, ZCDrugUsageActivity::class.java))
    }
}
    override fun goStart() {
        initTitle ()
        findViewById<EditText>(R.id.worktable_drugName).setText(drugName)
        findViewById<EditText>(R.id.worktable_dosage).setText(doasge)
        InputUtils.noZero(findViewById(R.id.worktable_dosage))

        findViewById<EditText>(R.id.worktable_remarks).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // Updates the counter to the remark length over 4, for example "3/4" after three
            // characters.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.worktable_index).text = "${s.length}/4"
            }
        })
        // Set after the watcher is attached, so the counter also reflects the preloaded remark.
        findViewById<EditText>(R.id.worktable_remarks).setText(remarks)

    }

    fun initTitle() {
        vToolRightTextView.text = StringsUtils.getString(R.string.commbyh_queding)
        vToolRightTextView.setOnClickListener {
            if (findViewById<EditText>(R.id.worktable_dosage).text.isNullOrEmpty()||(findViewById<EditText>(R.id.worktable_dosage).text.toString().toDoubleOrNull() ?: 0.0)==0.0) {
                ToastUtils.showShort(getString(R.string.mediccloud_qingshuruyaopinyongliang))
            } else {
                // Branches on the stored doasge, not on the edited field, so the mode is fixed by
                // whichever starter launched the screen.
                if(doasge.isEmpty()) {
                    val dataEntity = DrugAdviceUsageEntity()
                    val doseageEntity= DrugRecordDtoBean()
                    // The same entered value fills both the drug dosage and the single dose.
                    doseageEntity.setDrugDosage(findViewById<EditText>(R.id.worktable_dosage).text.toString().toDouble())
                    doseageEntity.setSingleDoes(findViewById<EditText>(R.id.worktable_dosage).text.toString().toDouble())
                    doseageEntity.setRemark(findViewById<EditText>(R.id.worktable_remarks).text.toString())
                    dataEntity.setDrugRecordDto (doseageEntity)
                    EventBus.getDefault().post(dataEntity)
                }else {
                    val dataEntity = CheckAdviceUpdateEntity()
                    val doseageEntity= DrugRecordDtoBean()
                    doseageEntity.setDrugDosage(findViewById<EditText>(R.id.worktable_dosage).text.toString().toDouble())
                    doseageEntity.setSingleDoes(findViewById<EditText>(R.id.worktable_dosage).text.toString().toDouble())
                    doseageEntity.setRemark(findViewById<EditText>(R.id.worktable_remarks).text.toString())
                    dataEntity.setDrugRecordDto (doseageEntity)
                    // 2: the check screen's edit, the only answer CommonCheckAdviceActivity takes.
                    dataEntity.setFromEdit(2)
                    EventBus.getDefault().post(dataEntity)
                }
                // Runs only after a valid entry; an invalid dosage leaves the screen open and
                // shows a toast.
                finish()
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.mediccloud_zc_drug_usage_layout
    }

}
