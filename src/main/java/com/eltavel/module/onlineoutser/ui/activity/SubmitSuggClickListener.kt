/*
 * Handles the dialog button that submits a consultation suggestion. It reads the activity's admId
 * extra and the trimmed text of input_sugg, then passes them to mSuggModelProvider with a
 * SubmitSuggResultCallback. Blank input shows a toast instead of submitting, and the dialog closes
 * either way.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.util.StringsUtils

internal class SubmitSuggClickListener(val activity: DiaTreaSuggActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val admId = activity.intent.getStringExtra("admId") ?: ""
        val input: EditText = activity.findViewById(R.id.input_sugg)
        // Trimming makes whitespace-only input count as empty, so it is refused below.
        val content: String = input.text.toString().trim()

        //提交意见
        if (!TextUtils.isEmpty(content)) {
            activity.mSuggModelProvider.reqSubmitSuggConsu(admId, content, SubmitSuggResultCallback(this))
        } else {
            val string = StringsUtils.getString(R.string.onlineoutser_yijianbunengweikong)
            ToastUtils.show(string)
        }

        // The dialog closes even after a refused blank input, so the user has to reopen it to try
        // again.
        dialog.dismiss()
    }

}
