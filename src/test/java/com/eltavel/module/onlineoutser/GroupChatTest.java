/*
 * Walks a group consultation from the worktable's remote-consultation entry, through its
 * conversation list, into GroupConsuChattingActivity. It checks the history, a sent text, and the
 * list row's preview of that text. For the video call it first expects a permission toast, grants
 * camera and microphone, then checks the CallMsg for group mdt-9001. It also checks that the same
 * roomId reached the IM group and that the chat gains a system row. Its own nextStarted helper
 * polls Robolectric's queue of started activities until the next Intent targets the given class,
 * then takes it.
 */
package com.eltavel.module.onlineoutser;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.db.HytMessageType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.utils.JsonUtil;
import com.eltavel.module.onlineoutser.im.video.CallMsg;
import com.eltavel.module.onlineoutser.im.view.PullRecyclerView;
import com.eltavel.module.onlineoutser.ui.activity.CallActivity;
import com.eltavel.module.onlineoutser.ui.activity.GroupConsuChattingActivity;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.soldenia.doctor.worktable.activity.OrderListActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group consultation's chat, opened from the remote-consultation conversation list (the worktable's 会诊订单). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private static Intent nextStarted(Class<?> cls) {
        waitFor(() -> {
            // peek looks without removing, so the target must be the next Intent in the queue; an
            // unrelated start queued ahead of it keeps the wait from succeeding.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && cls.getName().equals(next.getComponent().getClassName());
        });
        // The Intent is taken off the queue only once it has matched.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theGroupsChatShowsHistorySendsAndCallsTheGroup() {
        com.soldenia.doctor.ui.workbh.activity.MainActivity main = com.soldenia.doctor.worktable.WScreens.startLoggedIn("13800000001");
        // Waits until the IM manager reports doc3001 as its user before any chat is opened.
        waitFor(() -> "doc3001".equals(com.eltavel.module.onlineoutser.im.IMManager.INSTANCE.getUserId()));
        main.findViewById(com.soldenia.doctor.worktable.R.id.remoconsu_layout).performClick();
        AppCompatActivity host = Robolectric.buildActivity(OrderListActivity.class, nextStarted(OrderListActivity.class)).setup().get();
        RecyclerView rv = ((PullRecyclerView) host.findViewById(R.id.recycler_list)).getRecyclerView();
        // Layout runs inside the wait because the list fills asynchronously; rows exist as
        // children only after a layout pass that has data. Two conversations are expected.
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv.getChildCount() == 2;
        });
        rv.getChildAt(0).performClick();
        GroupConsuChattingActivity chat = Robolectric.buildActivity(GroupConsuChattingActivity.class,
                nextStarted(GroupConsuChattingActivity.class)).setup().get();
        // The title joins the patient's name and the consultation subject.
        assertEquals("王芳 心内科会诊", chat.getTitle().toString());

        // The history must be exactly these two texts, in this order.
        waitFor(() -> ChatSteps.texts(chat).equals(Arrays.asList("请各位专家查看检查结果", "已查看，建议加做心脏彩超。")));

        // A text goes to the group.
        ((EditText) chat.findViewById(R.id.chat_input)).setText("同意，明天上午复诊");
        chat.findViewById(R.id.chat_send).performClick();
        // The sent text becomes the third row, at index 2.
        waitFor(() -> ChatSteps.rows(chat).size() == 3);
        assertEquals("同意，明天上午复诊", ((HytMessage) ChatSteps.rows(chat).get(2)).getData().getText());
        // The conversation row shows the sent text.
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            // The conversation list is still alive behind the chat; laying it out again picks up
            // the first row's preview, which must now show the sent text.
            return "同意，明天上午复诊".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.msgContent)).getText());
        });

        // The panel offers only the video call; it needs the camera and microphone.
        FuncPanel panel = chat.findViewById(R.id.chat_func_panel);
        // The panel holds a single item, the video call.
        assertEquals(1, panel.getItems().size());
        panel.findViewWithTag("video").performClick();
        // Without camera and microphone granted, the click only shows the toast. Granting them
        // through the shadow application lets the second click start the call.
        waitFor(() -> "请打开照相机、麦克风权限".equals(latestToastText()));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        panel.findViewWithTag("video").performClick();
        Intent call = nextStarted(CallActivity.class);
        CallMsg callMsg = (CallMsg) call.getSerializableExtra("callMsg");
        // The CallMsg carries the IM group id mdt-9001 and business id 9001.
        assertEquals("mdt-9001", callMsg.getGroupId());
        assertEquals("9001", callMsg.getBusinessId());
        // The group got the call, and the chat notes it.
        String last = new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, "mdt-9001")
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8);
        // The group's last message is parsed as a CallMsg with the app's JsonUtil.gson. Its roomId
        // must equal the one handed to CallActivity.
        assertEquals(callMsg.getRoomId(), JsonUtil.gson.fromJson(last, CallMsg.class).getRoomId());
        // A System-type HytMessage row must appear in the chat for the call.
        waitFor(() -> ChatSteps.rows(chat).stream().anyMatch(r -> r instanceof HytMessage && ((HytMessage) r).getMessageType() == HytMessageType.System));
    }
}
