/*
 * Hosts GroupConsuChatFragment for one group consultation, built from the groupId, groupName and
 * orderId extras that launch writes. The container view gets a generated id that is saved and
 * reused on recreation, so the restored fragment is found instead of a second one being added.
 * While alive, the activity listens on EventBus for the chat's video-call click and answers it by
 * posting a LoadVideoEvent for a fresh room.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.ui.fragment.GroupConsuChatFragment
import com.eltavel.module.onlineoutser.utils.FloatServiceHelpter
import com.soldenia.common.byh.entity.LiveInfoEntity
import com.soldenia.common.byh.entity.OrderDetailEntity
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.util.VertifyDataUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.random.Random

/**
 * The chat of a group consultation (MDT): the group's conversation (GroupConsuChatFragment) of
 * the order; a video call opens a new room for the group.
 */
class GroupConsuChattingActivity : AppCompatActivity() {
    private lateinit var chat: GroupConsuChatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = savedInstanceState?.getInt(CONTAINER_ID, 0)?.takeIf { it != 0 } ?: android.view.View.generateViewId()
        }
        setContentView(container)
        title = intent.getStringExtra(GROUP_NAME)
        // After a configuration change the fragment manager has already restored the fragment into
        // the container with the same id, so it is reused and keeps its state.
        chat = supportFragmentManager.findFragmentById(container.id) as? GroupConsuChatFragment ?: GroupConsuChatFragment().apply {
            arguments = Bundle().apply {
                putString("GROUPCONSU_CONVERSATIONID", intent.getStringExtra(GROUP_ID))
                putString("GROUPCONSU_ORDERID", intent.getStringExtra(ORDER_ID))
                putInt("IS_SHOW_VIDEO", 4)
            }
        }
        // commitNow attaches synchronously, so chat.id already equals the container id when
        // onSaveInstanceState reads it.
        if (!chat.isAdded) supportFragmentManager.beginTransaction().add(container.id, chat).commitNow()
        EventBus.getDefault().register(this)
    }

    /** The group's video call: a new room of the order, which the chat calls the group into. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoChat(event: ByhCommEvent.ClickVideoChatEvent) {
        val orderId = intent.getStringExtra(ORDER_ID) ?: return
        FloatServiceHelpter.mCallName = intent.getStringExtra(GROUP_NAME)
        // The room id is a random six-digit number from 100000 to 999999. The order id is also
        // sent as a Long when it parses: "20345" gives 20345, while "A12" gives 0, with the string
        // kept alongside. The group name is stored in FloatServiceHelpter.mCallName before the
        // event goes out.
        EventBus.getDefault().post(
            ByhCommEvent.LoadVideoEvent(
                LiveInfoEntity(Random.nextInt(100000, 1000000).toString()),
                OrderDetailEntity(orderId.toLongOrNull() ?: 0L, orderId, VertifyDataUtil.getInstance().headerIcon)
            )
        )
    }

    override fun onBackPressed() {
        // The fragment gets the back press first; the activity closes only when backPressPage
        // returns false.
        if (!chat.backPressPage()) super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A fragment added to a container takes the container's id, so this is the id that
        // onCreate restores.
        outState.putInt(CONTAINER_ID, chat.id)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val GROUP_ID = "groupId"
        private const val GROUP_NAME = "groupName"
        private const val ORDER_ID = "orderId"
        private const val CONTAINER_ID = "containerId"

        @JvmStatic
        fun launch(context: Context, groupId: String?, groupName: String?, orderId: String?) {
            val intent = Intent(context, GroupConsuChattingActivity::class.java)
                .putExtra(GROUP_ID, groupId).putExtra(GROUP_NAME, groupName).putExtra(ORDER_ID, orderId)
            // Starting an activity from a non-Activity context requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
