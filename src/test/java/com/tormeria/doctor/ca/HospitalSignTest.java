package com.tormeria.doctor.ca;

import android.app.Dialog;

import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.google.gson.JsonObject;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each hospital's signing of a prescription (P6 with C6-C10), from its doctor's consultation on
 * the worktable: the check screen shows the hospital's sign view and signs through its helper on
 * the hospital's CA server before the prescription is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalSignTest {
    private static final String OBTAIN = "/cloud/medicalcloud/api/prescription/v1/obtainPres";

    @After
    public void closeScreens() {
        CaTestSupport.closeAll();
    }

    private static StubServer.Call lastCall(String path) {
        StubServer.Call found = null;
        for (StubServer.Call c : SERVER.calls) if (c.path.equals(path)) found = c;
        return found;
    }

    /** YC: the doctor's PIN logs the certificate in (a wrong one is refused), then the CA signs. */
    @Test
    public void ycSignsWithThePinOfItsCertificate() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000051", "doctor051");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        Dialog pin = ConsultationSteps.enterPin(null, "000000");
        waitFor(() -> "签名口令错误".equals(latestToastText()));
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.enterPin(pin, "135790");
        ConsultationSteps.stamped(check);
        int before = SERVER.ca.hospitals.signed.size();
        ChatProps back = (ChatProps) ConsultationSteps.submit(check).getSerializableExtra(OnlineChattingActivity.PROPS);
        assertEquals("ADM8051", back.getSubId());
        JsonObject signed = SERVER.ca.hospitals.signed.get(before);
        assertEquals("3051", signed.get("doctorId").getAsString());
        assertTrue(signed.get("data").getAsString().contains("硝苯地平缓释片"));
        assertEquals("ADM8051", lastCall(OBTAIN).body.get("admissionId").getAsString());
    }
}
