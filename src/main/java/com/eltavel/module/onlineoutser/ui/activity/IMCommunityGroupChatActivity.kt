/*
 * Hosts GroupConsuChatFragment for a community group. It passes the groupId extra as the
 * conversation and admId in the order slot, and registers no EventBus listener, so no call event
 * is handled here.
 */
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
        val container = FrameLayout(this).apply {
            // The container id survives recreation through CONTAINER_ID, so findFragmentById below
            // returns the restored fragment instead of adding a second one.
            id = savedInstanceState?.getInt(CONTAINER_ID, 0)?.takeIf { it != 0 } ?: View.generateViewId()
        }
        setContentView(container)
        chat = supportFragmentManager.findFragmentById(container.id) as? GroupConsuChatFragment ?: GroupConsuChatFragment().apply {
            arguments = Bundle().apply {
                putString("GROUPCONSU_CONVERSATIONID", intent.getStringExtra("groupId"))
                putString("GROUPCONSU_ORDERID", intent.getStringExtra("admId"))
                putInt("IS_SHOW_VIDEO", 404)
            }
        }
        if (!chat.isAdded) supportFragmentManager.beginTransaction().add(container.id, chat).commitNow()
    }

    override fun onBackPressed() {
        // Back is offered to the chat first; the screen closes only when the fragment did not use
        // it.
        if (!chat.backPressPage()) super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // chat.id equals the container id because the fragment was added to that container.
        outState.putInt(CONTAINER_ID, chat.id)
    }

    companion object {
        private const val CONTAINER_ID = "containerId"
    }
}
