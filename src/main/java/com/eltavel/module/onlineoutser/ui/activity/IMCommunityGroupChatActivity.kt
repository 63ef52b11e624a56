package com.eltavel.module.onlineoutser.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.ui.fragment.GroupConsuChatFragment

/**
 * A community group chat, opened from the group list with the group (groupId, groupName), its
 * session (admId), room and members: the group's conversation (GroupConsuChatFragment) of the
 * session, without video.
 */
class IMCommunityGroupChatActivity : AppCompatActivity() {
    private lateinit var chat: GroupConsuChatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("groupName")
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        chat = GroupConsuChatFragment().apply {
            arguments = Bundle().apply {
                putString("GROUPCONSU_CONVERSATIONID", intent.getStringExtra("groupId"))
                putString("GROUPCONSU_ORDERID", intent.getStringExtra("admId"))
                putInt("IS_SHOW_VIDEO", 404)
            }
        }
        supportFragmentManager.beginTransaction().add(container.id, chat).commitNow()
    }

    override fun onBackPressed() {
        if (!chat.backPressPage()) super.onBackPressed()
    }
}
