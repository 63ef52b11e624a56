/*
 * Robolectric tests of the XZRC CA flow on the COSS SDK. pinAndSeal drives the status screen's
 * settings to set the PIN and the handwritten seal. The tests then sign a reviewed prescription,
 * and a consultation's record and prescription. Every SDK step is an activity the app starts,
 * consumed in order by runSdkScreen, with enterPin answering the PIN dialog. A signing is traced
 * through the stub server: the submitted uniqueId is the signature of a COSS job, which
 * jobSignedAs finds, and that job's title or data shows what was signed.
 */
package com.tormeria.doctor.ca;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.news.MedicalRecordActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.global.router.WorkTableRouter;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.ca.activity.bjca.BJCASetSignImageActivity;
import com.tormeria.doctor.ca.activity.bjca.BJCAStatusActivity;
import com.tormeria.doctor.ca.activity.bjca.BJCaUtil;
import com.tormeria.doctor.ca.activity.renci.XzzMineSignActivity;
import com.tormeria.doctor.medicloud.activity.PrescriptionReviewDetailActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BJCA unify COSS for XZRC: on the CA status screen (route XZ_CA_STATS) the doctor sets the
 * signing PIN (activation code from the platform, certificate from the COSS server) and the
 * handwritten seal, which "my signature" (XZ_CA_SIGN) shows; the consultation's record and
 * prescription, and a reviewed prescription, are each signed with the PIN as a sign job of
 * their own data.
 */
@RunWith(RobolectricTestRunner.class)
public class RenCiCaTest {
    /**
     * Base64 image sent to the seal screen as a data URI; the tests only check that a seal is then
     * reported set and shown.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The CA user id is kept in memory (and its cached preferences) for the app's run; each test is a new run. */
    @Before
    public void newRun() {
        // Without this reset, a CA user id and cached preferences from an earlier test would let
        // the app skip the certificate step. clear(true) commits the change at once.
        BJCaUtil.mmsid = "";
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
    }

    @After
    public void closeScreens() {
        CaTestSupport.closeAll();
    }

    /** Runs the SDK screen that the last call started, as the system would. */
    private static SignetCossApiActivity runSdkScreen() {
        return CaTestSupport.startNext(SignetCossApiActivity.class).get();
    }

    /** Types the PIN into the SDK's PIN dialog and confirms it. */
    private static void enterPin(String pin) {
        AlertDialog[] dialog = new AlertDialog[1];
        // Waits only for the dialog to show before looking for its input field.
        waitFor(() -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
        findEdit(dialog[0].getWindow().getDecorView()).setText(pin);
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when there
     * is none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** On the CA status screen: the PIN (activation code from the platform, certificate from the COSS server), then the seal. */
    private static void pinAndSeal(BJCAStatusActivity status) {
        // toCheck opens the settings screen, which is run from its started intent.
        status.findViewById(R.id.toCheck).performClick();
        BJCASetSignImageActivity setting = CaTestSupport.startNext(BJCASetSignImageActivity.class).get();
        // Setting the PIN runs one SDK screen, takes the PIN, and runs a second SDK screen. The
        // wait accepts either a login call or a certificate request on the stub server as proof
        // that the COSS step was reached.
        setting.findViewById(R.id.tv_to_draw).performClick();
        runSdkScreen();
        enterPin("258025");
        runSdkScreen();
        waitFor(() -> SERVER.calls.stream().anyMatch(c -> c.path.equals("/mobile/v1/userlogin") || c.path.equals("/mobile/v1/askForCert")));
        // Setting the seal runs an SDK screen and then the seal screen. The button's label
        // changing to 已设置签章 shows the seal was stored.
        setting.findViewById(R.id.tv_to_code).performClick();
        runSdkScreen();
        SignetSealApiActivity seal = CaTestSupport.startNext(SignetSealApiActivity.class).get();
        seal.transmit("signet", "updatepersonalseal", "data:image/png;base64," + PNG);
        waitFor(() -> "已设置签章".equals(((TextView) setting.findViewById(R.id.tv_to_code)).getText().toString()));
    }

    /**
     * 处方审核's detail, once the PIN and seal are set on the status screen (which "my signature"
     * shows): 完成审核 signs the prescription's sign job with the PIN and sends its signature.
     */
    @Test
    public void reviewIsSignedWithThePinSetOnTheStatusScreen() {
        PrescriptionReviewDetailActivity detail = ConsultationSteps.reviewDetail("13800000043", "doctor043");
        // The detail screen is opened first, so it stays underneath while the status and "my
        // signature" screens are worked through.
        ARouter.getInstance().build(WorkTableRouter.XZ_CA_STATS).navigation();
        pinAndSeal(CaTestSupport.startNext(BJCAStatusActivity.class).get());
        ARouter.getInstance().build(WorkTableRouter.XZ_CA_SIGN).navigation();
        XzzMineSignActivity mine = CaTestSupport.startNext(XzzMineSignActivity.class).get();
        // "My signature" runs one SDK screen to fetch the seal and shows it only once the image
        // has loaded.
        runSdkScreen();
        waitFor(() -> ((ImageView) mine.findViewById(R.id.xz_signImageUrl)).getDrawable() != null);

        detail.findViewById(R.id.accept).performClick();
        runSdkScreen();
        // The same PIN set on the status screen signs the review; the title turning to 合理 shows
        // the audit was accepted.
        enterPin("258025");
        waitFor(() -> "合理".equals(((TextView) detail.findViewById(R.id.vTitle)).getText().toString()));
        String signature = lastCall("/cloud/medicalcloud/api/prescription/v1/auditOperation").body.get("uniqueId").getAsString();
        // The review's sign job must carry exactly this data, so the signature sent with the audit
        // belongs to this prescription.
        assertEquals("9143", jobSignedAs(signature).get("data").getAsString());
    }

    /** The COSS server's sign job that bears this signature. */
    private static JsonObject jobSignedAs(String signature) {
        // Returns the first job whose signature field equals the given one. get() throws when no
        // job matches, which fails the test.
        return SERVER.coss.jobs.values().stream().filter(j -> j.has("signature") && signature.equals(j.get("signature").getAsString())).findFirst().get();
    }

    /**
     * The record's sign view leads to the CA status screen first (no certificate on the phone);
     * the record is signed with the PIN (a wrong one is refused), then the prescription: the
     * submitted signature is the COSS server's signature of the prescription's own sign job.
     */
    @Test
    public void renCiConsultationSignsTheRecordAndThePrescriptionWithThePin() {
        OnlineChattingActivity chat = ConsultationSteps.takeTheConsultation("13800000043", "doctor043");
        MedicalRecordActivity record = ConsultationSteps.fillTheRecord(chat);
        // With no certificate on the phone, the record's sign view opens the CA status screen
        // before any signing.
        ConsultationSteps.view(record, R.id.vYcSignText).performClick();
        pinAndSeal(CaTestSupport.startNext(BJCAStatusActivity.class).get());
        // Once the PIN and seal are set, the same click runs one SDK screen and stamps the record.
        ConsultationSteps.view(record, R.id.vYcSignText).performClick();
        runSdkScreen();
        ConsultationSteps.stamped(record);

        record.findViewById(R.id.medicalRecordSave).performClick();
        runSdkScreen();
        // A wrong PIN only shows the toast and leaves the record open, so the save can be clicked
        // again.
        enterPin("111111");
        waitFor(() -> "PIN码错误".equals(latestToastText()));
        record.findViewById(R.id.medicalRecordSave).performClick();
        runSdkScreen();
        enterPin("258025");
        // clickText is retried until the dialog offers 确认 and it has clicked it; only then does
        // the record screen finish.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ConsultationSteps.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        waitFor(record::isFinishing);

        CommonCheckAdviceActivity check = ConsultationSteps.checkTheCart();
        ConsultationSteps.view(check, R.id.vYcSignText).performClick();
        runSdkScreen();
        ConsultationSteps.stamped(check);
        check.findViewById(R.id.accept).performClick();
        // Confirming the accept dialog leads to one SDK screen and the PIN dialog for the
        // prescription.
        ConsultationSteps.confirm(null);
        runSdkScreen();
        enterPin("258025");
        android.content.Intent[] next = new android.content.Intent[1];
        // Started intents of other classes are skipped until the chat screen is started, which
        // shows the submission went through.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(OnlineChattingActivity.class.getName()));
        StubServer.Call submitted = lastCall("/cloud/medicalcloud/api/prescription/v1/obtainPres");
        assertEquals("ADM8043", submitted.body.get("admissionId").getAsString());
        // The submitted uniqueId is looked up as a job signature, and the job's title and drug
        // name prove it is the prescription's own sign job.
        JsonObject job = jobSignedAs(submitted.body.get("uniqueId").getAsString());
        assertEquals("开具药品", job.get("title").getAsString());
        assertTrue(job.get("data").getAsString().contains("硝苯地平缓释片"));
    }
}
