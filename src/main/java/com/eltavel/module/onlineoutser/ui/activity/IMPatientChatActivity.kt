/*
 * Opens an ImFragment on the patient's IM group. The groupId extra serves as both ids of ChatProps
 * and as the appointment and group of the HytData, whose doctor name and avatar come from
 * VertifyDataUtil.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.db.entity.HytData
import com.eltavel.module.onlineoutser.im.fragment.ImFragment
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.im.other.ChatType
import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * The chat with a patient of the IM patient list (extras groupId, patientId, patientName): the
 * patient's IM group with the doctor, its history and the texts the doctor sends; no calls.
 */
class IMPatientChatActivity : AppCompatActivity() {
    lateinit var chatFragment: ImFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = savedInstanceState?.getInt(CONTAINER_ID, 0)?.takeIf { it != 0 } ?: android.view.View.generateViewId()
        }
        setContentView(container)
        // Without groupId the screen closes before chatFragment is set, which is why
        // onSaveInstanceState checks isInitialized.
        val groupId = intent.getStringExtra("groupId") ?: run { finish(); return }
        title = intent.getStringExtra("patientName")
        chatFragment = supportFragmentManager.findFragmentById(container.id) as? ImFragment
            ?: ImFragment().also { supportFragmentManager.beginTransaction().add(container.id, it).commitNow() }
        val props = ChatProps(groupId, groupId).apply { chatType = ChatType.Group }
        val data = HytData().apply {
            applicationCode = "jtys"
            appointmentId = groupId
            this.groupId = groupId
            doctorName = VertifyDataUtil.getInstance().docName
            doctorHeadUrl = VertifyDataUtil.getInstance().headerIcon
        }
        // Unlike the consultation chat's two-argument call, this one passes true as a third
        // argument.
        chatFragment.initImChat(props, data, true)
    }

    override fun onBackPressed() {
        // The fragment handles back first; the page closes only when backPress returns false.
        if (!chatFragment.backPress()) super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::chatFragment.isInitialized) outState.putInt(CONTAINER_ID, chatFragment.id)
    }

    companion object {
        private const val CONTAINER_ID = "containerId"
    }
}
