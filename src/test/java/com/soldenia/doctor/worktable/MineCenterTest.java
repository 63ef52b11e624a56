/*
 * Covers two rows of the mine tab. Each test logs in, switches to the mine tab and waits for its
 * rows. Logging out must start the login screen and, through the app's exit broadcast, clear both
 * the stored login and the IM conversation list. The contact row opens a page whose number opens
 * the dialer.
 */
package com.soldenia.doctor.worktable;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.mine.activity.ContactUsActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine centre's 联系我们 and 退出登录 rows. */
@RunWith(RobolectricTestRunner.class)
public class MineCenterTest {
    /**
     * Used to read which activity was started through the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs the account in, switches to the mine tab and waits for the logout row, which marks the
     * tab as built.
     */
    private static MainActivity mineOf(String account) {
        MainActivity main = WScreens.startLoggedIn(account);
        main.findViewById(com.soldenia.doctor.R.id.mainTabMine).performClick();
        waitFor(() -> main.findViewById(R.id.mineLogOut) != null);
        return main;
    }

    @Test
    public void logOutWipesTheSessionAndOpensTheLogin() {
        MainActivity main = mineOf("13800000001");
        // Logs into the IM SDK and sends one message so that a conversation exists; the logout
        // check needs a non-empty list to see it emptied.
        TIMManager.getInstance().login("exit-doctor", "sig", null);
        TIMConversation chat = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "exit-patient");
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("hello");
        msg.addElement(text);
        chat.sendMessage(msg, null);
        // The send is asynchronous, so the conversation list is polled until the conversation
        // appears.
        waitFor(() -> !TIMManager.getInstance().getConversationList().isEmpty());

        main.findViewById(R.id.mineLogOut).performClick();
        // The login screen is started through the application context, so it is read from the
        // application's shadow rather than from the main activity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The manifest's ExitAppReceiver gets the broadcast: the stored login and the IM messages go.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() == null);
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }

    @Test
    public void contactUsDialsTheServiceNumber() {
        MainActivity main = mineOf("13800000001");
        main.findViewById(R.id.mineContactUs).performClick();
        // This row starts its page from the main activity itself, so that activity's shadow holds
        // the intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
        ContactUsActivity page = Robolectric.buildActivity(ContactUsActivity.class, started).setup().get();
        TextView phone = page.findViewById(com.soldenia.doctor.R.id.phone_kefu);
        // The page shows the number with hyphens, but the dial intent's data carries the same
        // digits with the hyphens dropped.
        assertEquals("400-555-0100", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4005550100", dial.getDataString());
    }
}
