/*
 * Exercises the CA settings screen reached through CABusinessDispatch. An uncertified doctor
 * submits for certification, while a certified one downloads the certificate, turns on PIN-free
 * signing and redraws the stamp. Each test logs in, builds a plain Activity, asks the dispatch to
 * open the settings and builds the started screen with CaTestSupport.startNext. Assertions compare
 * the screen with the server's CA records.
 */
package com.tormeria.doctor.ca;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.tormeria.doctor.ca.activity.by.ByCaSettingActivity;
import com.tormeria.doctor.ca.business.CABusinessDispatch;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * BY CA settings and stamp: a doctor without CA submits for certification; a certified
 * doctor downloads the certificate, turns on PIN-free signing, and redraws the stamp.
 */
@RunWith(RobolectricTestRunner.class)
public class CaSettingTest {

    @org.junit.After
    public void closeScreens() {
        // Runs after every test, including failed ones, so screens built by one test are not
        // carried into the next.
        CaTestSupport.closeAll();
    }

    private static String text(ByCaSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doctorWithoutCaSubmitsForCertification() {
        CaTestSupport.logIn("13800000002", "doctor456");
        // as the CA hint of a form does
        CaTestSupport.build(android.app.Activity.class, null);
        // openCaSetting is called only after a plain Activity has been built; startNext then
        // builds whatever screen it started.
        CABusinessDispatch.INSTANCE.openCaSetting();
        ByCaSettingActivity setting = CaTestSupport.startNext(ByCaSettingActivity.class).get();
        // The status loads from the server, and the submit button is visible while the doctor is
        // uncertified.
        waitFor(() -> "未认证".equals(text(setting, R.id.ca_statustext)));
        assertEquals(android.view.View.VISIBLE, setting.findViewById(R.id.toSubmit).getVisibility());

        setting.findViewById(R.id.toSubmit).performClick();
        waitFor(() -> "已认证".equals(text(setting, R.id.ca_statustext)));
        // After the submission the button is gone, the notice offers the download, and the server
        // record under "3002" holds userStatus 2.
        assertEquals(android.view.View.GONE, setting.findViewById(R.id.toSubmit).getVisibility());
        assertEquals("点击下载证书", text(setting, R.id.vNoticeCard));
        assertEquals(2, SERVER.ca.records.get("3002").get("userStatus").getAsInt());
    }

    @Test
    public void certifiedDoctorSetsPinFreeSigningAndRedrawsTheStamp() {
        CaTestSupport.logIn("13800000001", "doctor123");
        // as the CA hint of a form does
        CaTestSupport.build(android.app.Activity.class, null);
        CABusinessDispatch.INSTANCE.openCaSetting();
        ByCaSettingActivity setting = CaTestSupport.startNext(ByCaSettingActivity.class).get();
        waitFor(() -> "已认证".equals(text(setting, R.id.ca_statustext)));
        assertEquals("点击下载证书", text(setting, R.id.vNoticeCard));
        // The notice switches to the view-certificate text only once the download has completed.
        setting.findViewById(R.id.vNoticeCard).performClick();
        waitFor(() -> "点击查看证书".equals(text(setting, R.id.vNoticeCard)));

        // PIN-free signing for 7 days
        Switch noKey = setting.findViewById(R.id.vNoKey);
        // Clicking the switch alone leaves it off; only choosing vKeepPin7 turns it on and makes
        // the SDK report the PIN exemption.
        noKey.performClick();
        assertFalse(noKey.isChecked());
        setting.findViewById(R.id.vKeepPin7).performClick();
        waitFor(noKey::isChecked);
        assertTrue(BJCASDK.getInstance().isPinExempt(RuntimeEnvironment.getApplication()));

        // the stamp, redrawn on the SDK's pad, reaches the CA
        setting.findViewById(R.id.vStampNotice).performClick();
        ImageView stamp = setting.findViewById(R.id.vStamp);
        // the stamp of the CA shows (Base64 image data)
        waitFor(() -> stamp.getDrawable() != null);
        // The server's stamp is captured after the current stamp has shown, so it can be compared
        // after the redraw.
        String before = SERVER.ca.records.get("3001").get("stamp").getAsString();
        setting.findViewById(R.id.vUpdateStamp).performClick();
        // The latest dialog is the drawing pad, and its positive button submits the drawing.
        AlertDialog pad = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        pad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the local stamp changes, then checks that the server holds the same new
        // stamp.
        waitFor(() -> !before.equals(DataHelper.INSTANCE.getStampUrl()));
        assertEquals(DataHelper.INSTANCE.getStampUrl(), SERVER.ca.records.get("3001").get("stamp").getAsString());
        assertNotEquals(before, SERVER.ca.records.get("3001").get("stamp").getAsString());
    }
}
