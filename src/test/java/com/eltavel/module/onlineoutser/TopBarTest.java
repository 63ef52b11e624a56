/*
 * Checks that choosing prescribe from the chat's top bar, for an admission without a record,
 * starts the medical record screen and passes it the admission and order ids. The steps must run
 * in this order: log in, refresh the doctor's detail and wait for it, launch the chat and wait for
 * its case data, and only then tap the menu item.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;

import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.news.MedicalRecordActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.verlogin.utils.UpdateVerStatus;
import com.soldenia.common.byh.util.inter.IUpdateVerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The chat's top bar prescribes; an order without a medical record gets its record written first. */
@RunWith(RobolectricTestRunner.class)
public class TopBarTest {
    @Test
    public void prescribingAnOrderWithoutARecordOpensTheRecordFirst() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
        // The doctor's detail, as the app's start refreshes it for a logged-in doctor.
        boolean[] detail = new boolean[1];
        // The null first argument is passed as it stands; only the success callback sets the flag.
        UpdateVerStatus.getInstance().updateDocDetailInfo(null, new IUpdateVerStatus.OnUpdateDocDetailInfoCallback() {
            @Override
            public void updateDocDetailInfoOk() {
                detail[0] = true;
            }

            @Override
            public void updateDocDetailInfoErr(String err) {
            }
        });
        // The error callback does nothing, so a failed detail refresh leaves the flag false and
        // this wait never succeeds.
        waitFor(() -> detail[0]);
        OnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps("ADM5001", "ADM5001"));
        // launch only records the intent, so the chat activity is built from that recorded intent.
        OnlineChattingActivity chat = Robolectric.buildActivity(OnlineChattingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The prescribe tap is made only after the chat's case result has loaded.
        waitFor(() -> chat.getCaseRes() != null);

        Shadows.shadowOf(chat).clickMenuItem(OnlineChattingActivity.MENU_PRESCRIBE);
        Intent record = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MedicalRecordActivity.class.getName(), record.getComponent().getClassName());
        // The record screen receives the same admission id the chat was opened with, plus ORD5001
        // as the order id.
        assertEquals("ADM5001", record.getExtras().getString("admId"));
        assertEquals("ORD5001", record.getExtras().getString("orderId"));
    }
}
