/*
 * Runs each hospital's CA flavour end to end against the fake SERVER. ConsultationSteps reaches
 * the check screen, the test drives the sign view and the PIN dialogs, and signedAndSubmitted
 * reads the signature the CA fake recorded for the submit. approves does the same for a
 * pharmacist's review. Tests change the server's certificate fixtures during a run, and
 * closeScreens puts them back after each test, so the tests do not depend on their order.
 */
package com.tormeria.doctor.ca;

import android.app.Dialog;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.tormeria.doctor.ca.activity.gn.ca.GNCAModelFactory;
import com.tormeria.doctor.ca.activity.jjzy.JJZYCAStatusActivity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each hospital's signing of a prescription, from its doctor's consultation on
 * the worktable: the check screen shows the hospital's sign view and signs through its helper on
 * the hospital's CA server before the prescription is submitted; and of a pharmacist's review
 * of the prescription waiting in the doctor's 处方审核.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalSignTest {
    /**
     * obtainPres request path; signedAndSubmitted checks the admissionId of its last call.
     */
    private static final String OBTAIN = "/cloud/medicalcloud/api/prescription/v1/obtainPres";
    /**
     * auditOperation request path; the JingJiang test matches its uniqueId against the last
     * signature.
     */
    private static final String REVIEW = "/cloud/medicalcloud/api/prescription/v1/auditOperation";

    @After
    public void closeScreens() {
        // Screens are closed first; the fixture resets that follow undo the expiry and the missing
        // certificate that the HB and GN tests set, even when those tests fail midway.
        CaTestSupport.closeAll();
        SERVER.ca.hospitals.certs.get("hbca").get("3052").addProperty("certEndTime", "2099-12-31 23:59:59");
        SERVER.ca.hospitals.certs.get("gnca").get("3053").addProperty("certStatus", 1);
        // Drops the phone certificate issued to doctor 3056, so the JingJiang test starts without
        // one on every run.
        SERVER.ca.mcmCerts.values().removeIf(c -> "3056".equals(c.get("doctorId").getAsString()));
        GlobeLoadingHelper.dissmiss();
        // The GN PIN kept on the phone (SPUtils keeps its preferences from test to test).
        new GNCAModelFactory().clearCAData();
    }

    /** YC: the doctor's PIN logs the certificate in (a wrong one is refused), then the CA signs. */
    @Test
    public void ycSignsWithThePinOfItsCertificate() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000051", "doctor051");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        // PIN 000000 is refused. The dialog is kept, so the next enterPin waits for a newer PIN
        // dialog and does not reuse this one.
        Dialog pin = ConsultationSteps.enterPin(null, "000000");
        waitFor(() -> "签名口令错误".equals(latestToastText()));
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.enterPin(pin, "135790");
        ConsultationSteps.stamped(check);
        // yc is the vendor code the CA fake records for this hospital.
        assertEquals("yc", signedAndSubmitted(check, "ADM8051", "3051").get("vendor").getAsString());
    }

    /** The CA's signature of what was submitted for the order admId: the doctor's, over the prescribed drug. */
    private static JsonObject signedAndSubmitted(CommonCheckAdviceActivity check, String admId, String doctorId) {
        // The signature count before the submit gives the index of the submit's own signature, so
        // signatures made earlier, such as the record's, are skipped.
        int before = SERVER.ca.hospitals.signed.size();
        // The chat reopened after the submit carries ChatProps; its sub id must be the order's
        // admId.
        ChatProps back = (ChatProps) ConsultationSteps.submit(check).getSerializableExtra(OnlineChattingActivity.PROPS);
        assertEquals(admId, back.getSubId());
        JsonObject signed = SERVER.ca.hospitals.signed.get(before);
        assertEquals(doctorId, signed.get("doctorId").getAsString());
        // The signed data must contain the drug that checkTheCart put in the cart.
        assertTrue(signed.get("data").getAsString().contains("硝苯地平缓释片"));
        assertEquals(admId, lastCall(OBTAIN).body.get("admissionId").getAsString());
        return signed;
    }

    /** HB (JDYY): an expired certificate asks no PIN, a wrong PIN is refused, the right one stamps and signs. */
    @Test
    public void hbSignsWithThePinOfAValidCertificate() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000052", "doctor052");
        // The certificate is expired only after the check screen exists, so the click gets the
        // expired toast and no PIN dialog.
        SERVER.ca.hospitals.certs.get("hbca").get("3052").addProperty("certEndTime", "2020-01-01 00:00:00");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        waitFor(() -> check.getString(R.string.ca_hospital_cert_expired).equals(latestToastText()));
        // Restores the end time, so the next click gets a PIN dialog.
        SERVER.ca.hospitals.certs.get("hbca").get("3052").addProperty("certEndTime", "2099-12-31 23:59:59");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        Dialog pin = ConsultationSteps.enterPin(null, "111111");
        waitFor(() -> "签名口令错误".equals(latestToastText()));
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.enterPin(pin, "246810");
        ConsultationSteps.stamped(check);
        assertEquals("hbca", signedAndSubmitted(check, "ADM8052", "3052").get("vendor").getAsString());
    }

    /** GN (JGSRMYY): a doctor without a certificate is asked no PIN; the PIN, once accepted, is kept on the phone and signs. */
    @Test
    public void gnSignsWithThePinItKeeps() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000053", "doctor053");
        // certStatus 0 makes the click give the no-certificate toast and no PIN dialog.
        SERVER.ca.hospitals.certs.get("gnca").get("3053").addProperty("certStatus", 0);
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        waitFor(() -> check.getString(R.string.ca_hospital_no_cert).equals(latestToastText()));
        SERVER.ca.hospitals.certs.get("gnca").get("3053").addProperty("certStatus", 1);
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        // null as last, since no PIN dialog was shown after the no-certificate toast.
        ConsultationSteps.enterPin(null, "135246");
        ConsultationSteps.stamped(check);
        assertEquals("gnca", signedAndSubmitted(check, "ADM8053", "3053").get("vendor").getAsString());
    }

    /** TongChuan (SJTCKW): the record is stamped first; on the check screen the PIN shows the stamp and the TongChuan CA signs. */
    @Test
    public void tongChuanSignsWithThePin() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000054", "doctor054", record -> {
            // The record's sign view is stamped with the same PIN before the record is saved; the
            // check screen then asks for it again.
            ConsultationSteps.view(record, R.id.vYcSignText).performClick();
            ConsultationSteps.enterPin(null, "246135");
            ConsultationSteps.stamped(record);
        });
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.enterPin(null, "246135");
        ConsultationSteps.stamped(check);
        assertEquals("tcca", signedAndSubmitted(check, "ADM8054", "3054").get("vendor").getAsString());
    }

    /** NDS (NDSFY): the seal of an open CA account stamps; the CA signs the order's drug list and reports it signed. */
    @Test
    public void ndsSignsTheOrdersDrugList() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000055", "doctor055");
        // NDS asks no PIN: the click alone leads to the stamp.
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.stamped(check);
        JsonObject signed = signedAndSubmitted(check, "ADM8055", "3055");
        assertEquals("nds", signed.get("vendor").getAsString());
        // NDS also records the order id it signed, ORD8055 for this order.
        assertEquals("ORD8055", signed.get("orderId").getAsString());
    }

    /**
     * JingJiang (JJZYPT): without the phone certificate the record's sign view opens its status
     * screen; once issued, the PIN signs the record, the prescription and a review.
     */
    @Test
    public void jingJiangGetsThePhoneCertificateThenSignsWithThePin() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000056", "doctor056", record -> {
            ConsultationSteps.view(record, R.id.vYcSignText).performClick();
            // Each button waits for the state text to change before the next one, since each step
            // relies on the state the previous one left on the server.
            JJZYCAStatusActivity status = CaTestSupport.startNext(JJZYCAStatusActivity.class).get();
            TextView state = status.findViewById(R.id.jjzyCaState);
            waitFor(() -> "未申请证书".equals(state.getText().toString()));
            status.findViewById(R.id.jjzyCaBind).performClick();
            waitFor(() -> "已绑定，请申请证书".equals(state.getText().toString()));
            status.findViewById(R.id.jjzyCaIssue).performClick();
            waitFor(() -> "证书已开通".equals(state.getText().toString()));
            status.findViewById(R.id.jjzyCaSign).performClick();
            waitFor(() -> "签名验证通过".equals(state.getText().toString()));
            // Closing the status screen returns to the record, whose sign view now asks for the
            // PIN.
            status.finish();
            ConsultationSteps.view(record, R.id.vYcSignText).performClick();
            ConsultationSteps.enterPin(null, "123789");
            ConsultationSteps.stamped(record);
        });
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.enterPin(null, "123789");
        ConsultationSteps.stamped(check);
        JsonObject signed = signedAndSubmitted(check, "ADM8056", "3056");
        assertEquals("jjzy", signed.get("vendor").getAsString());
        // The uniqueId that the CA recorded must be the one sent with obtainPres.
        assertEquals(signed.get("uniqueId").getAsString(), lastCall(OBTAIN).body.get("uniqueId").getAsString());
        // With the certificate on the phone, the review of the prescription waiting in 处方审核 signs too.
        approves(ConsultationSteps.reviewDetail("13800000056", "doctor056"), "123789", "jjzy", "3056", "何雨 P9856");
        // The review's auditOperation must carry the uniqueId of the signature made last, the
        // review's.
        assertEquals(SERVER.ca.hospitals.signed.get(SERVER.ca.hospitals.signed.size() - 1).get("uniqueId").getAsString(), lastCall(REVIEW).body.get("uniqueId").getAsString());
    }

    /** Sichuan (YASZLPT): the certificate's seal stamps; the Sichuan CA signs and the signature verifies. */
    @Test
    public void sichuanSignsAndVerifies() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000057", "doctor057");
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        ConsultationSteps.stamped(check);
        assertEquals("sc", signedAndSubmitted(check, "ADM8057", "3057").get("vendor").getAsString());
        // A call to the Sichuan verify endpoint shows the signature was checked.
        assertTrue(lastCall("/cloud/ca/sc/verify") != null);
    }

    /**
     * Approves the review detail (pin: the PIN it asks for, or null) and checks that the hospital's
     * CA signed the approval of the reviewed prescription and its patient (null: NDS, which signs none).
     */
    private static void approves(PrescriptionReviewDetailActivity detail, String pin, String vendor, String doctorId, String patient) {
        // The signature count before the approval gives the index of the approval's own signature.
        int before = SERVER.ca.hospitals.signed.size();
        detail.findViewById(R.id.accept).performClick();
        // A null pin is for the hospitals whose approval asks none; in the table below, NDS and
        // Sichuan.
        if (pin != null) ConsultationSteps.enterPin(null, pin);
        // The title changes to 合理 once the approval has gone through.
        waitFor(() -> "合理".equals(((TextView) detail.findViewById(R.id.vTitle)).getText().toString()));
        JsonObject signed = SERVER.ca.hospitals.signed.get(before);
        assertEquals(vendor, signed.get("vendor").getAsString());
        assertEquals(doctorId, signed.get("doctorId").getAsString());
        assertTrue(signed.get("data").getAsString().contains("硝苯地平缓释片"));
        if (patient != null) assertEquals(patient, ConsultationSteps.signedPatient(signed));
    }

    /**
     * The pharmacist's review of each hospital, from the worktable's 处方审核: approving the
     * prescription waiting there signs through the hospital's helper on its CA (JingJiang's above).
     */
    @Test
    public void eachHospitalsReviewApprovesThroughItsCa() {
        // Each row holds the account suffix, the PIN or null, the vendor code, and the patient's
        // name or null. Suffix 56 is absent because its review is covered by the JingJiang test.
        String[][] hospitals = {{"51", "135790", "yc", "杨帆"}, {"52", "246810", "hbca", "朱红"}, {"53", "135246", "gnca", "秦岚"}, {"54", "246135", "tcca", "尤勇"}, {"55", null, "nds", null}, {"57", null, "sc", "吕方"}};
        for (String[] h : hospitals) {
            // Row "52", for example, gives password doctor052, doctorId 3052 and a patient ending
            // in " P9852". A null name passes null, and approves then skips the patient check.
            approves(ConsultationSteps.reviewDetail("138000000" + h[0], "doctor0" + h[0]), h[1], h[2], "30" + h[0], h[3] == null ? null : h[3] + " P98" + h[0]);
            // Closing between hospitals destroys one login's screens before the next hospital logs
            // in.
            CaTestSupport.closeAll();
        }
    }
}
