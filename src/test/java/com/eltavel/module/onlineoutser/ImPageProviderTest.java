/*
 * Checks that the chat-page provider, looked up by its route, starts the right chat activity for
 * each kind of chat. The started intents are read back from Robolectric's shadow application. The
 * consultation chat and the family-doctor chat are opened one after the other, so each
 * getNextStartedActivity call takes the intent of the call just before it.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.familydoctor.YiDongOnlineChattingActivity;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.soldenia.common.byh.service.ImChatPageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** The chat-page provider of the route table opens the consultation and family-doctor chats. */
@RunWith(RobolectricTestRunner.class)
public class ImPageProviderTest {
    @Test
    public void theProviderOpensEachChatWithTheOrderAndItsPeer() {
        // The doctor logs in before the route lookup, because the provider is resolved and used
        // within that session.
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        // The cast depends on the route resolving to an ImChatPageProvider; a wrong route fails
        // the test here.
        ImChatPageProvider page = (ImChatPageProvider) ARouter.getInstance().build("/OnlineConsultationRouter/imchat/provider/ImPageProvider").navigation();

        page.startImPage("ADM5001", "ADM5001");
        // Robolectric queues started activities in order, and getNextStartedActivity removes the
        // head, so the family chat's check below sees only its own intent.
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The PROPS extra holds a serialized ChatProps, and the order id passed in comes back as
        // its subId.
        assertEquals("ADM5001", ((ChatProps) chat.getSerializableExtra(OnlineChattingActivity.PROPS)).getSubId());

        // The user name is the order, the chat id the peer.
        page.startFamilyImPage("ADM5001", "pat_adm5001");
        Intent family = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YiDongOnlineChattingActivity.class.getName(), family.getComponent().getClassName());
        // The family chat's props are read under the literal "props" key, not through
        // OnlineChattingActivity.PROPS.
        ChatProps props = (ChatProps) family.getSerializableExtra("props");
        assertEquals("pat_adm5001", props.getPeer());
        assertEquals("ADM5001", props.getSubId());
    }
}
