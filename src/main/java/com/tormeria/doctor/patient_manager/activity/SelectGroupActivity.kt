/*
 * Lets the doctor pick one patient group and hands it back by event. goStart binds the list to
 * GroupListAdapter, installs the tap handler and loads the groups for the doctor and app code from
 * ParamsUtils. A tap passes that row's group to onGroupPicked, which posts it on the default
 * EventBus and closes the screen.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.adapter.GroupListAdapter
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo
import com.soldenia.common.base.rmvp.BaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * Lists the doctor's patient groups; the tapped one is posted as EventWrapper and the screen
 * closes.
 */
open class SelectGroupActivity : BaseActivity() {

    /**
     * The payload that subscribers receive; it only wraps the chosen group.
     */
    class EventWrapper(val res: DocRelationGroupRespVo)

    val api by lazy { Model() }

    val adapter by lazy { GroupListAdapter(mutableListOf()) }

    override fun getContentLayoutId(): Int = R.layout.module_patient_list_layout

    override fun goStart() {
        findViewById<RecyclerView>(R.id.list_content).run {
            layoutManager = LinearLayoutManager(this@SelectGroupActivity)
            adapter = this@SelectGroupActivity.adapter
        }
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            onGroupPicked(adapter.data[position])
        })
        api.getDocRelationGroupList(ParamsUtils.getDoctorId(), ParamsUtils.getAppCode())
            .observe(this) { adapter.setNewData(it?.data?.toMutableList() ?: mutableListOf()) }
    }

    /**
     * Open, so a subclass may replace this handling. Here the post comes before finish, so
     * listeners get the group while the screen is still closing.
     */
    open fun onGroupPicked(group: DocRelationGroupRespVo) {
        EventBus.getDefault().post(EventWrapper(group))
        finish()
    }

    companion object {
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, SelectGroupActivity::class.java))
        }
    }
}
