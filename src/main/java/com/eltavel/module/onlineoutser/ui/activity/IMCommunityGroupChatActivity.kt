package com.eltavel.module.onlineoutser.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.data.ItemCommunityChatUser

/**
 * A community group chat, opened from the group list with the group (groupId, groupName), its
 * session (admId), room and members; it names the group and its members.
 */
class IMCommunityGroupChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("groupName")
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        @Suppress("UNCHECKED_CAST")
        val users = intent.getSerializableExtra("groupUser") as? List<ItemCommunityChatUser> ?: emptyList()
        root.addView(TextView(this).apply { text = intent.getStringExtra("groupName") })
        users.forEach { u -> root.addView(TextView(this).apply { text = u.userName }) }
        setContentView(root)
    }
}
