/*
 * Lets the doctor write and submit an opinion and manage opinion templates. The submit button only
 * opens a confirm dialog, whose positive button runs SubmitSuggClickListener. The
 * SuggModelImplProvider is fetched lazily by route. Templates are loaded from OnlineSuggModel on
 * every onResume and rebuilt as rows in a container. Deleting a template reloads the list on
 * success. Both requests are bound to the lifecycle with AutoDispose.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.BHBaseActivity
import com.eltavel.module.onlineoutser.provider.SuggModelImplProvider
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.OnlineSuggModel
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 诊疗意见 (route OnlineConsultationRouter.DIATREATSUGG_PAGE, extra admId): the doctor writes the
 * opinion on an order and submits it after a confirm. Below, the doctor's opinion templates: a tap
 * fills the opinion, 编辑 and 新建模板 open EDTANDNEW_DIASUGG_PAGE, 删除 deletes one.
 */
class DiaTreaSuggActivity : BHBaseActivity() {
    /**
     * Resolved by ARouter on first use and cast, so the route has to map to a
     * SuggModelImplProvider.
     */
    val mSuggModelProvider: SuggModelImplProvider by lazy {
        ARouter.getInstance().build(OnlineConsultationRouter.SUGG_MODEL_SUBMIT_PROVIDER).navigation() as SuggModelImplProvider
    }
    private val mModel = OnlineSuggModel()

    override fun getLayoutId(): Int = R.layout.activity_dia_trea_sugg

    override fun afterViewCreated() {
        // Nothing is sent from this click: the dialog's submit button does that, and cancel just
        // closes it.
        findViewById<android.view.View>(R.id.submit_sugg).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(StringsUtils.getString(R.string.onlineoutser_shifouquerentijiaozhenliaoyijian))
                .setPositiveButton(StringsUtils.getString(R.string.onlineoutser_tijiao), SubmitSuggClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        findViewById<View>(R.id.add_sugg_model).setOnClickListener {
            ARouter.getInstance().build(OnlineConsultationRouter.EDTANDNEW_DIASUGG_PAGE).navigation(this)
        }
    }

    /** The templates are read again on each return, so an edit or a new one shows. */
    override fun onResume() {
        super.onResume()
        loadTemplates()
    }

    private fun loadTemplates() {
        // A missing doctor id is sent as an empty string. AutoDispose ends this request at the
        // event matching the one it started in, which is onPause when started from onResume.
        mModel.getpatientnetinquiryorders(VertifyDataUtil.getInstance().doctorId ?: "")
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ t ->
                if (t.code != 200) {
                    ToastUtils.show(t.msg)
                    return@subscribe
                }
                val box = findViewById<ViewGroup>(R.id.sugg_models)
                // Old rows are removed first, so each resume shows the list once instead of
                // appending another copy.
                box.removeAllViews()
                for (template in t.data ?: emptyList()) {
                    val row = layoutInflater.inflate(R.layout.item_sugg_model, box, false)
                    row.findViewById<TextView>(R.id.sugg_model_content).text = template.content
                    // A tap replaces whatever is in the opinion field with the template text.
                    row.setOnClickListener { findViewById<EditText>(R.id.input_sugg).setText(template.content) }
                    row.findViewById<View>(R.id.sugg_model_edit).setOnClickListener {
                        // Editing passes the template id, or 0 when it is null.
                        ARouter.getInstance().build(OnlineConsultationRouter.EDTANDNEW_DIASUGG_PAGE)
                            .withLong("id", template.id ?: 0L).navigation(this)
                    }
                    row.findViewById<View>(R.id.sugg_model_delete).setOnClickListener { deleteTemplate(template.id ?: 0L) }
                    box.addView(row)
                }
            }, { ToastUtils.show("网络异常") })
    }

    private fun deleteTemplate(id: Long) {
        // On code 200 the list is read again so the deleted row disappears. Otherwise the server
        // message is shown and the rows stay.
        mModel.deleteById(id)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ t -> if (t.code == 200) loadTemplates() else ToastUtils.show(t.msg) }, { ToastUtils.show("网络异常") })
    }
}
