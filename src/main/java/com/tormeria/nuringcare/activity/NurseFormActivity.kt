/*
 * Template for the nursing text forms. Subclasses supply formTitle and submit, and may override
 * asksServiceFlag; goStart builds hlzh_form_layout around them. The submit button subscribes to
 * the subclass's Observable through a ProgressDialogObserver tied to this activity. Only onNext
 * shows the success toast and calls finish, so a request that never emits leaves the form open.
 */
package com.tormeria.nuringcare.activity

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.widget.ProgressDialogObserver
import com.soldenia.doctor.R
import com.tormeria.nuringcare.model.NurseModel
import io.reactivex.Observable

/**
 * A one-text form of the nursing appointment (refusal, record, assessment, evaluation): the
 * text starts as the "content" extra; submitting a non-empty text sends it and closes the form.
 */
abstract class NurseFormActivity : BaseActivity() {
    /**
     * Lazy, so the NurseModel is built on the first submit and then reused for later ones.
     */
    protected val model by lazy { NurseModel() }

    override fun getContentLayoutId(): Int = R.layout.hlzh_form_layout

    abstract fun formTitle(): String

    /** Whether the form asks if the patient is suitable for nursing. */
    open fun asksServiceFlag(): Boolean = false

    abstract fun submit(text: String, serviceFlag: Boolean): Observable<ResponseBody<Any>>

    override fun goStart() {
        findViewById<TextView>(R.id.hlzh_form_title).text = formTitle()
        val edit = findViewById<EditText>(R.id.hlzh_form_text)
        // A missing extra gives an empty field rather than null.
        edit.setText(intent.getStringExtra("content") ?: "")
        val flag = findViewById<CheckBox>(R.id.hlzh_form_flag)
        // The checkbox is always read, even when hidden, so forms that do not ask send its
        // unchecked false to submit.
        flag.visibility = if (asksServiceFlag()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.hlzh_form_submit).setOnClickListener {
            // Trimmed first, so a text of only spaces counts as empty and submit receives the
            // trimmed text; for example, "  ok " becomes "ok".
            val text = edit.text.toString().trim()
            if (text.isEmpty()) {
                // The prompt reuses formTitle, so each form names its own field.
                ToastUtils.showShort("请填写" + formTitle())
                return@setOnClickListener
            }
            submit(text, flag.isChecked).subscribe(object : ProgressDialogObserver<ResponseBody<Any>>() {
                override fun onNext(t: ResponseBody<Any>) {
                    ToastUtils.showShort("提交成功")
                    finish()
                }

                override fun attachContext(): Context = this@NurseFormActivity
            })
        }
    }
}
