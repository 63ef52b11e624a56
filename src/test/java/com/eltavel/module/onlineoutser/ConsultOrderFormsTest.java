package com.eltavel.module.onlineoutser;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.ui.activity.ComplaintActivity;
import com.eltavel.module.onlineoutser.ui.activity.DelayActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;

import org.junit.Before;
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

/** The forms on a consultation order, from its chat's menu: time extension (O16) and complaint (O17). */
@RunWith(RobolectricTestRunner.class)
public class ConsultOrderFormsTest {

    @Before
    public void logIn() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
    }

    /** The extension form, from the menu of the order's chat. */
    private DelayActivity openDelay(String admId) {
        return ChatSteps.openFromChat(admId, OnlineChattingActivity.MENU_DELAY, DelayActivity.class);
    }

    private static long delayCalls() {
        return SERVER.calls.stream().filter(c -> c.path.equals("/BYH/netinquiry/admission/timeDelay")).count();
    }

    @Test
    public void delayExtendsTheOrderOnTheServer() {
        DelayActivity delay = openDelay("ADM5001");
        waitFor(() -> "8/20".equals(((TextView) delay.findViewById(R.id.delay_number)).getText().toString()));
        ((SeekBar) delay.findViewById(R.id.seek1)).setProgress(2);
        ((SeekBar) delay.findViewById(R.id.seek2)).setProgress(5);
        delay.findViewById(R.id.save).performClick();
        waitFor(delay::isFinishing);
        assertEquals("延长成功", latestToastText());

        // The next query reads the extended order.
        DelayActivity again = openDelay("ADM5001");
        waitFor(() -> "8/25".equals(((TextView) again.findViewById(R.id.delay_number)).getText().toString()));
    }

    @Test
    public void nothingToExtendOnlyClosesAndAnEndedOrderIsRefused() {
        DelayActivity delay = openDelay("ADM5001");
        waitFor(() -> ((TextView) delay.findViewById(R.id.delay_number)).getText().length() > 0);
        long before = delayCalls();
        delay.findViewById(R.id.save).performClick();
        assertTrue(delay.isFinishing());
        assertEquals(before, delayCalls());

        DelayActivity ended = openDelay("ADM5002");
        waitFor(() -> "20/20".equals(((TextView) ended.findViewById(R.id.delay_number)).getText().toString()));
        ((SeekBar) ended.findViewById(R.id.seek1)).setProgress(1);
        ended.findViewById(R.id.save).performClick();
        waitFor(() -> "问诊已结束，不能延长".equals(latestToastText()));
        assertFalse(ended.isFinishing());
    }

    @Test
    public void complaintIsSentAndClosesTheScreen() {
        ComplaintActivity complaint = ChatSteps.openFromChat("ADM5001", OnlineChattingActivity.MENU_COMPLAINT, ComplaintActivity.class);
        ((EditText) complaint.findViewById(R.id.input)).setText("患者多次辱骂");
        assertEquals("6/500", ((TextView) complaint.findViewById(R.id.hint)).getText().toString());
        complaint.onOptionsItemSelected(new RoboMenuItem(R.id.tv));
        waitFor(complaint::isFinishing);
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/complaint/add")
                && c.body.get("content").getAsString().equals("患者多次辱骂") && c.body.get("servType").getAsInt() == 2));
    }
}
