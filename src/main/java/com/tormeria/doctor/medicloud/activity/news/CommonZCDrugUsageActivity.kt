/*
 * A forwarding class with no instance state: its only method calls
 * ZCDrugUsageActivity.startSelfEdit.
 */
package com.tormeria.doctor.medicloud.activity.news

import android.content.Context

import com.tormeria.doctor.medicloud.activity.ZCDrugUsageActivity

/**
 * The name under which the check screen edits a herbal-pieces (type 3) row: the edit is made on
 * ZCDrugUsageActivity, whose answer carries fromEdit 2, the value CommonCheckAdviceActivity accepts.
 */
class CommonZCDrugUsageActivity {

    companion object {
        fun startSelfEdit(context: Context, drugName: String?, dosage: String?, remark: String?) {
            // A null name, dosage or remark is replaced by an empty string before the call is
            // forwarded.
            ZCDrugUsageActivity.startSelfEdit(context, drugName ?: "", dosage ?: "", remark ?: "")
        }
    }
}
