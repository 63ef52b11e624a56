/*
 * A Dialog with one text field and two buttons that reports through OnClickDialogBtnListener.
 * Builder collects the starting text and the listener, and build passes them to the constructor.
 */
package com.tormeria.doctor.medicloud.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.medicloud.R

/**
 * Asks the pharmacist for the reason a prescription is refused. OK hands the trimmed reason to
 * the listener (an empty one is refused with a hint and the dialog stays); cancel just closes.
 */
class EditAlertDialog(
    context: Context,
    private val content: String?,
    var onClickDialogBtnListener: OnClickDialogBtnListener?
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mediccloud_edit_alert_dialog)
        val edit = findViewById<EditText>(R.id.mEdtView)
        // A null content starts the field empty.
        edit.setText(content ?: "")
        findViewById<View>(R.id.mCancleView).setOnClickListener {
            // Cancel tells the listener before dismissing, so the listener runs while the dialog
            // is still showing.
            onClickDialogBtnListener?.onClickCancle()
            dismiss()
        }
        findViewById<View>(R.id.mOkBtnView).setOnClickListener {
            val reason = edit.text.toString().trim()
            // Whitespace alone counts as empty: "  " trims to "" and is refused.
            if (reason.isEmpty()) {
                ToastUtils.showShort("请输入不合理原因")
                return@setOnClickListener
            }
            // On OK the order is reversed: the dialog is closed before the listener gets the
            // reason.
            dismiss()
            onClickDialogBtnListener?.onClickOk(reason)
        }
    }

    interface OnClickDialogBtnListener {
        /**
         * The parameter carries the trimmed reason, not a dialog.
         */
        fun onClickOk(editDialog: String)
        fun onClickCancle()
    }

    class Builder {
        private var content: String? = null
        private var listener: OnClickDialogBtnListener? = null

        fun setEdtContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setOnclickBtnListener(listener: OnClickDialogBtnListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * A listener is optional; without one, Cancel and an accepted OK just close the dialog.
         */
        fun build(context: Context): EditAlertDialog = EditAlertDialog(context, content, listener)
    }
}
