package com.soldenia.doctor.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit-app broadcast signs the doctor off: stored login and IM messages are gone. */
@RunWith(RobolectricTestRunner.class)
public class ExitAppReceiverTest {

    @Test
    public void exitBroadcastClearsLoginAndMessages() {
        Application app = RuntimeEnvironment.getApplication();
        WorktableSteps.logIn("13800000001", "doctor123");
        TIMManager.getInstance().login("exit-doctor", "sig", null);
        TIMConversation chat = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "exit-patient");
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("hello");
        msg.addElement(text);
        chat.sendMessage(msg, null);
        waitFor(() -> !TIMManager.getInstance().getConversationList().isEmpty());

        // The receiver the manifest registers for the action gets it (delivered directly: this
        // Robolectric's broadcast queue needs a Guava class the test class path lacks).
        Intent exit = new Intent("com.soldenia.doctor.worktable.exitapp");
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(exit);
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, exit);
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() == null);

        assertNull(VertifyDataUtil.getInstance().getLoginData());
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }
}
