/*
 * Checks the family-doctor chat screen, opened through YiDongOnlineChattingActivity.launch with a
 * ChatProps of peer and sub id. One test reads the loaded history and title and sends a text. It
 * then logs the IM SDK in as the patient to read the conversation from the other side, and logs
 * back in as the doctor at the end. The other test recreates the activity and climbs the
 * fragment's view parents, to prove that exactly one chat fragment exists and sits inside the
 * activity's content view.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.eltavel.module.onlineoutser.db.HytDirectionType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.familydoctor.YiDongOnlineChattingActivity;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The family-doctor chat, as ImPageProvider's startFamilyImPage opens it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorChatTest {

    @Test
    public void familyChatShowsHistoryAndSendsText() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        // launch only starts the activity. Robolectric records the Intent, which then builds and
        // sets up the real screen.
        YiDongOnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps("pat_adm5001", "ADM5001"));
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        YiDongOnlineChattingActivity chat = Robolectric.buildActivity(YiDongOnlineChattingActivity.class, intent).setup().get();

        // The consultation's history comes from the family-doctor service; its case names the patient.
        waitFor(() -> ChatSteps.texts(chat).contains("医生您好，我最近总是头痛。"));
        waitFor(() -> "王芳".contentEquals(chat.getTitle()));
        // The row count after history loads is the base for spotting exactly one new row after the
        // send.
        int before = ChatSteps.rows(chat).size();

        ((EditText) chat.findViewById(R.id.chat_input)).setText("请测一下血压");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> ChatSteps.rows(chat).size() == before + 1);
        // The new row sits at index before, the end of the list, and must be an outgoing text
        // message.
        HytMessage sent = (HytMessage) ChatSteps.rows(chat).get(before);
        assertEquals("请测一下血压", sent.getData().getText());
        assertEquals(HytDirectionType.Send, sent.getDirection());
        // Logged in as the patient, the SDK's C2C conversation with doc3001 shows the doctor's
        // send. Its last message's first element holds the text as UTF-8 custom data.
        TIMManager.getInstance().login("pat_adm5001", "sig", null);
        assertTrue(new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, "doc3001")
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8).contains("请测一下血压"));
        // Restores the doctor's IM login so that code after this point runs as the doctor again.
        TIMManager.getInstance().login("doc3001", "sig", null);
    }

    /** The chat screen is recreated (e.g. on rotation): it keeps one chat, shown in its content. */
    @Test
    public void recreatedFamilyChatKeepsOneAttachedChat() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        YiDongOnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps("pat_adm5001", "ADM5001"));
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // recreate() destroys the activity and builds a new one from its saved state, the same
        // path a configuration change takes.
        YiDongOnlineChattingActivity chat = Robolectric.buildActivity(YiDongOnlineChattingActivity.class, intent)
                .setup().recreate().get();

        List<Fragment> chats = chat.getSupportFragmentManager().getFragments();
        // Exactly one fragment must be attached after recreation; the list's toString becomes the
        // failure message.
        assertEquals(chats.toString(), 1, chats.size());
        // That fragment must be the same object the activity's chatFragment field holds.
        assertSame(chat.chatFragment, chats.get(0));
        View content = chat.findViewById(android.R.id.content);
        View shown = chat.chatFragment.getView();
        // Climbs from the fragment's root view until it reaches the content view or a parent that
        // isn't a View. shown ends as null if the fragment's view is not inside content.
        while (shown != null && shown != content) {
            shown = shown.getParent() instanceof View ? (View) shown.getParent() : null;
        }
        assertSame(content, shown);
    }
}
