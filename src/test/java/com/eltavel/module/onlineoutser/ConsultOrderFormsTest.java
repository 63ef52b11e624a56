/*
 * Exercises the consultation order's time-extension and complaint forms, each opened through
 * ChatSteps from the chat menu, against the stub server's recorded calls. The extension form shows
 * a used/total counter such as 0/20. The tests set two seek bars, save, and reopen the form to
 * read the new total the server kept. Counting extension requests before and after a save shows
 * that an unchanged form closes without a request. An ended order's refusal is read from the
 * latest toast, and the complaint test checks the content of the sent request.
 */
package com.eltavel.module.onlineoutser;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.ui.activity.ComplaintActivity;
import com.eltavel.module.onlineoutser.ui.activity.DelayActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The forms on a consultation order, from the menu of the worktable's chat: time extension and complaint. */
@RunWith(RobolectricTestRunner.class)
public class ConsultOrderFormsTest {

    /** The extension form, from the menu of the order's chat. */
    private static DelayActivity openDelay(OnlineChattingActivity chat) {
        // Opens the form from an existing chat, so a second call reaches the same order again.
        return ChatSteps.openFromChat(chat, OnlineChattingActivity.MENU_DELAY, DelayActivity.class);
    }

    private static long delayCalls() {
        // Counts every extension request recorded so far in this run; comparing counts around a
        // click shows whether that click sent one.
        return SERVER.calls.stream().filter(c -> c.path.equals("/BYH/netinquiry/admission/timeDelay")).count();
    }

    @Test
    public void delayExtendsTheOrderOnTheServer() {
        // ChatSteps logs in, opens the worktable chat for order ADM7001, and returns the chat
        // screen the menu is read from.
        OnlineChattingActivity chat = ChatSteps.chatFromWorktable("13800000001", "doctor123", "ADM7001");
        DelayActivity delay = openDelay(chat);
        // The form is ready once the counter shows the order's loaded value, 0/20 for this fixture
        // order.
        waitFor(() -> "0/20".equals(((TextView) delay.findViewById(R.id.delay_number)).getText().toString()));
        ((SeekBar) delay.findViewById(R.id.seek1)).setProgress(2);
        ((SeekBar) delay.findViewById(R.id.seek2)).setProgress(5);
        // Success is judged by the form finishing itself and by the latest toast text.
        delay.findViewById(R.id.save).performClick();
        waitFor(delay::isFinishing);
        assertEquals("延长成功", latestToastText());

        // The next query reads the extended order.
        DelayActivity again = openDelay(chat);
        // After saving with the seek bars at 2 and 5, the reopened form shows a total of 25 where
        // it showed 20.
        waitFor(() -> "0/25".equals(((TextView) again.findViewById(R.id.delay_number)).getText().toString()));
    }

    @Test
    public void nothingToExtendOnlyClosesAndAnEndedOrderIsRefused() {
        // This overload opens the form through ChatSteps' default chat, with no order id given.
        DelayActivity delay = ChatSteps.openFromChat(OnlineChattingActivity.MENU_DELAY, DelayActivity.class);
        // Any non-empty counter means the order has loaded, so the save below acts on loaded
        // values.
        waitFor(() -> ((TextView) delay.findViewById(R.id.delay_number)).getText().length() > 0);
        long before = delayCalls();
        delay.findViewById(R.id.save).performClick();
        // With both seek bars untouched, save finishes the form at once (isFinishing is asserted
        // without waiting), and no extension request is added.
        assertTrue(delay.isFinishing());
        assertEquals(before, delayCalls());

        // An order that ended (reached by a push): refused.
        DelayActivity ended = ChatSteps.openFromChat("ADM5002", OnlineChattingActivity.MENU_DELAY, DelayActivity.class);
        // Order ADM5002 shows 20/20. Moving the first seek bar to 1 makes the save send a real
        // request, which the server refuses.
        waitFor(() -> "20/20".equals(((TextView) ended.findViewById(R.id.delay_number)).getText().toString()));
        ((SeekBar) ended.findViewById(R.id.seek1)).setProgress(1);
        ended.findViewById(R.id.save).performClick();
        waitFor(() -> "问诊已结束，不能延长".equals(latestToastText()));
        // A refused extension leaves the form open.
        assertFalse(ended.isFinishing());
    }

    @Test
    public void complaintIsSentAndClosesTheScreen() {
        ComplaintActivity complaint = ChatSteps.openFromChat(OnlineChattingActivity.MENU_COMPLAINT, ComplaintActivity.class);
        ((EditText) complaint.findViewById(R.id.input)).setText("患者多次辱骂");
        // The hint counts the typed characters against a limit of 500, so the six-character
        // complaint shows 6/500.
        assertEquals("6/500", ((TextView) complaint.findViewById(R.id.hint)).getText().toString());
        // Sending is a menu action, so the test calls onOptionsItemSelected directly with a fake
        // menu item whose id is R.id.tv.
        complaint.onOptionsItemSelected(new RoboMenuItem(R.id.tv));
        waitFor(complaint::isFinishing);
        // The request must carry the typed text, the order's dealSeq HYT7001 and servType 2.
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/complaint/add")
                && c.body.get("content").getAsString().equals("患者多次辱骂") && c.body.get("dealSeq").getAsString().equals("HYT7001")
                && c.body.get("servType").getAsInt() == 2));
    }
}
