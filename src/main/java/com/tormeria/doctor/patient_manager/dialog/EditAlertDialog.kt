/*
 * Shows a dialog with one text field, prefilled from the given content, and reports confirm or
 * cancel through an optional listener. The Builder gathers the content and listener for the
 * constructor, and onCreate sets the layout before wiring the buttons. Confirm passes the trimmed
 * text to onClickOk only when it is 2 to 12 characters long.
 */
package com.tormeria.doctor.patient_manager.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.patient_manager.R
import kotlinx.android.synthetic.main.module_patient_add_group_layout.*

class EditAlertDialog constructor(
    context: Context,
    content: String?,
    onClickDialogBtnListener: OnClickDialogBtnListener?
    ) : Dialog(context) {

    private var mContent: String? = null

    var onClickDialogBtnListener: OnClickDialogBtnListener? = null

    init {
        mContent = content
        this.onClickDialogBtnListener = onClickDialogBtnListener
    }

    override fun onCreate(savedInstanceState:  Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used in initView resolve against this layout, so initView
        // must run after it is set.
        setContentView(R.layout.module_patient_add_group_layout)
        initView()
    }

    private fun initView() {

        mCancleView.setOnClickListener() {

            if (onClickDialogBtnListener != null) {
                onClickDialogBtnListener?.onClickCancle()
            }
            dismiss()
        }

        mOkBtnView.setOnClickListener(){
            // Without a listener, no validation runs and the dialog simply closes.
            if (onClickDialogBtnListener != null) {

                // Empty input shows a toast and returns early, so the dialog stays open for
                // correction.
                if (mEdtView.text.trim().length==0){
                    ToastUtils.showShort("请输入分组名称")
                    return@setOnClickListener
                }

                var flag:Boolean = true

                // Length is checked after trimming, so "  a  " counts as 1 and is rejected, while
                // " ab " counts as 2 and passes.
                if (mEdtView.text.trim().length < 2 || mEdtView.text.trim().length >12 ) {
                    ToastUtils.showShort("请输入2-12个字符")
                    flag = false
                }

                if (!flag) return@setOnClickListener

                onClickDialogBtnListener?.onClickOk(mEdtView.text.trim().toString())
            }
            dismiss()
        }

        // Prefills the field, and a null content leaves it empty.
        mEdtView.setText(mContent ?: "")
    }

    interface OnClickDialogBtnListener {
        fun onClickOk(content : String)
        fun onClickCancle()
    }

    class Builder{

        var mContent: String? = null
        var onClickDialogBtnListener: OnClickDialogBtnListener? = null

        fun setEdtContent(content: String?): Builder {
            this.mContent = content
            return this
        }

        fun setOnclickBtnListener(onClickDialogBtnListener: OnClickDialogBtnListener): Builder {
            this.onClickDialogBtnListener = onClickDialogBtnListener
            return this
        }

        fun build(context: Context): EditAlertDialog {
            return EditAlertDialog(context, mContent,onClickDialogBtnListener)
        }
    }

    companion object

}
