/*
 * Lists the doctor's groups and lets the doctor add and rename them through EditAlertDialog. Each
 * successful add or rename posts RefreshSort. The refresh subscriber here reloads on RefreshSort,
 * and MyPatientActivity reloads its grouped patients on the same event. This screen shares its
 * layout with MyPatientActivity, so its action button is added in code to list_actions.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.adapter.GroupListAdapter
import com.tormeria.doctor.patient_manager.dialog.EditAlertDialog
import com.tormeria.doctor.patient_manager.entity.req.DocRelationGroupReqVo
import com.tormeria.doctor.patient_manager.entity.req.EditRelationGroupReq
import com.soldenia.common.base.rmvp.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分组管理: the doctor's groups; 新建分组 adds one and a tap renames it, both through the
 * group-name dialog. A change posts RefreshSort so the patient lists reload.
 */
class GroupManagerActivity : BaseActivity() {

    /** Posted when the groups or the patients in them changed. */
    class RefreshSort

    private val api by lazy { Model() }

    private val adapter by lazy { GroupListAdapter(mutableListOf()) }

    override fun getContentLayoutId(): Int = R.layout.module_patient_list_layout

    override fun goStart() {
        // The button is built in code because the shared layout leaves list_actions empty for each
        // screen to fill.
        findViewById<LinearLayout>(R.id.list_actions).addView(TextView(this).apply {
            text = "新建分组"
            setPadding(32, 32, 32, 32)
            setOnClickListener {
                // A null content opens the dialog empty for a new group, and the entered name is
                // sent with the doctor's app code and id.
                showNameDialog(null) { name ->
                    api.addDocRelationGroupNew(DocRelationGroupReqVo(ParamsUtils.getAppCode(), ParamsUtils.getDoctorId(), name))
                        .observe(this@GroupManagerActivity) { if (it != null) EventBus.getDefault().post(RefreshSort()) }
                }
            }
        })
        findViewById<RecyclerView>(R.id.list_content).run {
            layoutManager = LinearLayoutManager(this@GroupManagerActivity)
            adapter = this@GroupManagerActivity.adapter
        }
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val group = adapter.data[position]
            // Renaming opens the dialog prefilled with the group's current name and sends the
            // group id as a string.
            showNameDialog(group.name) { name ->
                api.updateRelationGroupName(EditRelationGroupReq(group.id.toString(), name))
                    .observe(this@GroupManagerActivity) { if (it != null) EventBus.getDefault().post(RefreshSort()) }
            }
        })
        load()
    }

    private fun showNameDialog(content: String?, ok: (String) -> Unit) {
        EditAlertDialog.Builder()
            .setEdtContent(content)
            .setOnclickBtnListener(object : EditAlertDialog.OnClickDialogBtnListener {
                override fun onClickOk(content: String) = ok(content)
                // Cancel does nothing, so no request is sent.
                override fun onClickCancle() {}
            })
            .build(this)
            .show()
    }

    /**
     * Null data or a null list shows an empty list instead of keeping the old rows.
     */
    private fun load() {
        api.getDocRelationGroupList(ParamsUtils.getDoctorId(), ParamsUtils.getAppCode(), false)
            .observe(this) { adapter.setNewData(it?.data?.toMutableList() ?: mutableListOf()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: RefreshSort) {
        load()
    }

    companion object {
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, GroupManagerActivity::class.java))
        }
    }
}
