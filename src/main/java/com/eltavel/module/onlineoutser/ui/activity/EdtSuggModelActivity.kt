/*
 * Edits the text of one treatment-opinion template, or writes a new one. With an id, the current
 * text is fetched into the input first. Saving sends either an update or an insert through
 * OnlineSuggModel. Both requests go through load, which ties them to this screen's lifecycle,
 * turns a 200 reply into a callback and turns anything else into a toast.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.text.TextUtils
import android.widget.EditText
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.BHBaseActivity
import com.eltavel.module.onlineoutser.data.res.SuggModelItemRes
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.OnlineSuggModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.util.StringsUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

/**
 * 编辑/新建诊疗意见模板 (route OnlineConsultationRouter.EDTANDNEW_DIASUGG_PAGE): with the extra id
 * the template is read and updated, without it a new one is inserted.
 */
class EdtSuggModelActivity : BHBaseActivity() {
    private val mModel = OnlineSuggModel()
    /**
     * hasExtra decides between edit and new, so an id of 0 passed on purpose still means edit; the
     * 0 default is never read when the extra is missing.
     */
    private val templateId: Long? by lazy { if (intent.hasExtra("id")) intent.getLongExtra("id", 0) else null }

    override fun getLayoutId(): Int = R.layout.activity_edt_sugg_model

    override fun afterViewCreated() {
        val input = findViewById<EditText>(R.id.input_sugg)
        templateId?.let { id ->
            load(mModel.getById(id)) { input.setText(it?.content) }
        }
        findViewById<android.view.View>(R.id.save_sugg).setOnClickListener {
            val content = input.text.toString().trim()
            // Whitespace alone counts as empty because the text was trimmed.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(StringsUtils.getString(R.string.onlineoutser_yijianbunengweikong))
                return@setOnClickListener
            }
            val body = SuggModelItemRes()
            // Null for a new template, so the insert carries no id.
            body.id = templateId
            body.content = content
            load(if (templateId == null) mModel.insert(body) else mModel.update(body)) {
                ToastUtils.show(StringsUtils.getString(R.string.onlineoutser_caozuochenggong))
                finish()
            }
        }
    }

    /** Runs the request; a success (200) hands on its data, a failure shows the server's message. */
    private fun <T> load(req: Observable<ResponseBody<T>>, onData: (T?) -> Unit) {
        // AutoDispose ends the subscription at the matching lifecycle event of this activity, so
        // neither callback runs after the screen is gone; the data handed on may be null.
        req.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ t ->
                if (t.code == 200) onData(t.data) else ToastUtils.show(t.msg)
            }, { ToastUtils.show("网络异常") })
    }
}
