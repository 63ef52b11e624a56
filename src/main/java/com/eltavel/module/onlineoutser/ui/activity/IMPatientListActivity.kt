/*
 * Loads the current doctor's patient conversations through NDEIMModel.getMessageList and shows
 * them in a RecyclerView through NDEPatientManageAdapter. Tapping a row routes with ARouter to the
 * patient chat page with that row's group, patient id and name.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.req.NDEGetMessageListBean
import com.eltavel.module.onlineoutser.model.NDEPatientManageModel
import com.eltavel.module.onlineoutser.ui.adapter.NDEPatientManageAdapter
import com.eltavel.module.onlineoutser.vp.model.NDEIMModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.rx.ProgressObserver

/**
 * The patients who wrote to the doctor, newest message first, with their unread counts; a row
 * opens the chat with that patient.
 */
class IMPatientListActivity : BaseActivity() {

    /**
     * Starts empty; every reply replaces its data through setNewData rather than appending.
     */
    private val adapter = NDEPatientManageAdapter(ArrayList())

    override fun getContentLayoutId(): Int = R.layout.onlineoutser_activity_im_patient_list

    override fun goStart() {
        findViewById<View>(R.id.im_patient_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.im_patient_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val patient = adapter.getItem(position) ?: return@setOnItemClickListener
            ARouter.getInstance().build(OnlineConsultationRouter.IM_PATIENT_CHAT_PAGE)
                    .withString("groupId", patient.groupId)
                    .withString("patientId", patient.patientId)
                    .withString("patientName", patient.patientName)
                    .navigation()
        }
        // The request runs on each goStart and is keyed on the doctorId held by VertifyDataUtil;
        // ProgressObserver is given this activity, and onReqNext below handles the reply.
        NDEIMModel().getMessageList(NDEGetMessageListBean(doctorId = VertifyDataUtil.getInstance().doctorId))
                .subscribe(object : ProgressObserver<ResponseBody<List<NDEPatientManageModel>>>(this) {
                    override fun onReqNext(t: ResponseBody<List<NDEPatientManageModel>>) {
                        // Null data is shown as an empty list, so the empty view appears instead
                        // of the list keeping old rows.
                        val patients = t.data ?: ArrayList()
                        adapter.setNewData(patients)
                        findViewById<View>(R.id.im_patient_empty).visibility = if (patients.isEmpty()) View.VISIBLE else View.GONE
                    }
                })
    }
}
