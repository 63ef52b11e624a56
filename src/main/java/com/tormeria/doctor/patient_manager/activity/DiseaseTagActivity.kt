/*
 * Lets the doctor search disease tags, collect them in a picked list and confirm them. The tags
 * picked before arrive through the static selected field that startSelf sets, and history is a
 * static list shared by every opening of this screen while the process lives. Search results open
 * in a SearchResultDialog, while taps on history rows go to HistoryTagItemClickListener with a
 * reference to history. 确定 posts a copy of the picked list and closes the screen.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.adapter.DiseaseTagAdapter
import com.tormeria.doctor.patient_manager.dialog.SearchResultDialog
import com.tormeria.doctor.patient_manager.entity.req.CloudDrugReq
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes
import com.soldenia.common.base.rmvp.BaseActivity
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

/**
 * 疾病标签: search disease tags by name and pick up to 10 (from the results or the tags picked
 * before); 确定 posts the picked tags as EventBusWrapper and closes. A tap on a picked tag drops
 * it.
 */
class DiseaseTagActivity : BaseActivity() {

    /**
     * EventBusWrapper carries the tags confirmed with 确定.
     */
    class EventBusWrapper(val res: List<SearchDiagnoRes.ContentBean>)

    private val api by lazy { Model() }

    /**
     * selectTabAdapte is public, so the listener classes can add to it and then call
     * refreshSelectList.
     */
    val selectTabAdapte by lazy { DiseaseTagAdapter(mutableListOf()) }

    private val hisTabAdapter by lazy { DiseaseTagAdapter(mutableListOf()) }

    override fun getContentLayoutId(): Int = R.layout.module_patient_disease_tag_layout

    override fun goStart() {
        (selected as? List<*>)?.filterIsInstance<SearchDiagnoRes.ContentBean>()?.let { selectTabAdapte.setNewData(it.toMutableList()) }
        findViewById<RecyclerView>(R.id.tag_selected).run {
            layoutManager = LinearLayoutManager(this@DiseaseTagActivity)
            adapter = selectTabAdapte
        }
        // A tap on a picked tag removes it, and refreshSelectList then redraws the list.
        selectTabAdapte.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            selectTabAdapte.remove(position)
            refreshSelectList()
        })
        // The reference wraps the same history list, not a copy, so the listener sees later
        // changes made by pushHisTagData.
        val hisSelectList = Ref.ObjectRef<ArrayList<SearchDiagnoRes.ContentBean>>()
        hisSelectList.element = history
        hisTabAdapter.setNewData(history)
        findViewById<RecyclerView>(R.id.tag_history).run {
            layoutManager = LinearLayoutManager(this@DiseaseTagActivity)
            adapter = hisTabAdapter
        }
        hisTabAdapter.setOnItemClickListener(HistoryTagItemClickListener(this, hisSelectList))
        findViewById<TextView>(R.id.tag_search_btn).setOnClickListener { search() }
        findViewById<TextView>(R.id.tag_ok).setOnClickListener {
            // Confirming with nothing picked shows a toast and keeps the screen open.
            if (selectTabAdapte.data.isEmpty()) {
                ToastUtils.showShort("请选择疾病标签")
                return@setOnClickListener
            }
            // The ArrayList copy means later changes to the adapter do not reach what subscribers
            // received.
            EventBus.getDefault().post(EventBusWrapper(ArrayList(selectTabAdapte.data)))
            finish()
        }
    }

    private fun search() {
        val key = findViewById<EditText>(R.id.tag_search).text.toString().trim()
        // A blank key sends no request.
        if (key.isEmpty()) return
        api.searchDiagnoResultList(CloudDrugReq(key)).observe(this) { body ->
            val list = body?.data?.content
            // A null body, null data or empty content all show the same not-found toast.
            if (list.isNullOrEmpty()) {
                ToastUtils.showShort("未搜索到相关疾病")
                return@observe
            }
            // Each search builds a new adapter and dialog, so results of earlier searches are not
            // kept.
            val adapter = DiseaseTagAdapter(list.toMutableList())
            val dialog = SearchResultDialog(this, adapter)
            dialog.show()
            adapter.setOnItemClickListener(ShowDialogItemClickListener(this, dialog.rv, dialog))
        }
    }

    fun refreshSelectList() {
        selectTabAdapte.notifyDataSetChanged()
    }

    /** Puts the tag first in the history of picked tags. */
    fun pushHisTagData(bean: SearchDiagnoRes.ContentBean) {
        // Removing before inserting moves an existing tag to the front instead of adding it twice.
        // With history [A, B, C], pushing B gives [B, A, C], where B is matched by equals.
        history.remove(bean)
        history.add(0, bean)
        hisTabAdapter.notifyDataSetChanged()
    }

    companion object {
        /** Tags picked before, newest first, for this run of the app. */
        private val history = ArrayList<SearchDiagnoRes.ContentBean>()

        /** The tags already picked (the list a previous EventBusWrapper carried), or null. */
        private var selected: Any? = null

        fun startSelf(context: Context, selected: Any?) {
            // The value is stored statically before starting, because the activity reads it in
            // goStart and not from the Intent.
            this.selected = selected
            context.startActivity(Intent(context, DiseaseTagActivity::class.java))
        }
    }
}
