/*
 * Robolectric tests of the JDZ server-side CA for a JDEY doctor: the CA status screen opened by
 * route, and a consultation prescription and a reviewed prescription, each signed by the stub
 * server and logged in its jdzSigned list. The stub user 3041's certificate end time drives the
 * expired-authorisation case. The after-hook sets that end time back to a far-future value, so
 * later tests see a valid authorisation even when a test fails midway.
 */
package com.tormeria.doctor.ca;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.global.router.WorkTableRouter;
import com.tormeria.doctor.ca.activity.gks_three.JdzCAStatusActivity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * JDEY server-side CA: the CA status screen opened by its route, and the prescription of the
 * doctor's consultation and a prescription it reviews, each signed by the JDZ server (an expired
 * authorisation gives no seal).
 */
@RunWith(RobolectricTestRunner.class)
public class JdzCaTest {
    @After
    public void closeScreens() {
        CaTestSupport.closeAll();
        SERVER.ca.jdzUsers.get("3041").addProperty("certEndTime", "2099-12-31 23:59:59");
    }

    private static JdzCAStatusActivity openStatus() {
        // The route starts the activity without running it; startNext takes that started intent
        // and runs the status screen.
        ARouter.getInstance().build(WorkTableRouter.JThREE_CA_STATS).navigation();
        return CaTestSupport.startNext(JdzCAStatusActivity.class).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the showing dialog's message equals the text, so the dialog's contents are
     * checked and not just that some dialog shows.
     */
    private static void hint(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.vHintMessage) != null
                    && message.equals(((TextView) d.findViewById(R.id.vHintMessage)).getText().toString());
        });
    }

    @Test
    public void jdeyDoctorSeesCertifiedStatus() {
        CaTestSupport.logIn("13800000041", "doctor041");
        JdzCAStatusActivity status = openStatus();
        // The status is loaded asynchronously; the other labels are read only after the main
        // status text has arrived.
        waitFor(() -> "认证通过".equals(text(status, R.id.ca_statustext1)));
        assertEquals("资质审核已通过", text(status, R.id.ca_hint1));
        assertEquals("2、如您需要修改签章或二次授权认证，请前往微信“云签署”小程序完成", text(status, R.id.rzTwo));
    }

    /** JDEY: the seal comes once the authorisation is valid again, and the JDZ server signs what is submitted. */
    @Test
    public void jdeyConsultationIsSignedByTheJdzServer() {
        // An end time in the past makes the sign view answer with the expired-authorisation hint
        // and no seal.
        SERVER.ca.jdzUsers.get("3041").addProperty("certEndTime", "2020-01-01 00:00:00");
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000041", "doctor041");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        hint("您的授权已过期,请前往微信“云签署”小程序再次授权");
        ShadowDialog.getLatestDialog().dismiss();

        SERVER.ca.jdzUsers.get("3041").addProperty("certEndTime", "2099-12-31 23:59:59");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        // After the end time is restored, the same click gets the seal; stamped waits for it on
        // the check screen.
        ConsultationSteps.stamped(check);
        // The size is taken before submitting, so get(before) is exactly the record that this
        // submission adds.
        int before = SERVER.ca.jdzSigned.size();
        ChatProps back = (ChatProps) ConsultationSteps.submit(check).getSerializableExtra(OnlineChattingActivity.PROPS);
        assertEquals("ADM8041", back.getSubId());
        JsonObject signed = SERVER.ca.jdzSigned.get(before);
        assertEquals("3041", signed.get("doctorId").getAsString());
        assertTrue(signed.get("data").getAsString().contains("硝苯地平缓释片"));
    }

    /** JDEY review: 完成审核 checks the authorisation and, confirmed, the JDZ server signs the prescription. */
    @Test
    public void jdeyReviewIsSignedByTheJdzServer() {
        PrescriptionReviewDetailActivity detail = ConsultationSteps.reviewDetail("13800000041", "doctor041");
        assertTrue(text(detail, R.id.mediccloud_name).startsWith("郭强"));
        int before = SERVER.ca.jdzSigned.size();
        detail.findViewById(R.id.accept).performClick();
        // Confirms the dialog that follows 完成审核. The title turns to 合理 only after the server-side
        // signing has finished.
        ConsultationSteps.confirm(null);
        waitFor(() -> "合理".equals(text(detail, R.id.vTitle)));
        JsonObject signed = SERVER.ca.jdzSigned.get(before);
        assertEquals("3041", signed.get("doctorId").getAsString());
        assertTrue(signed.get("data").getAsString().contains("硝苯地平缓释片"));
        // signedPatient reads the patient name and id back out of the signed record, showing that
        // the signed data is this prescription's.
        assertEquals("郭强 P9141", ConsultationSteps.signedPatient(signed));
    }
}
