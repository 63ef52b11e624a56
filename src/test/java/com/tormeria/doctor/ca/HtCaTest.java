/*
 * Robolectric tests of the HT CA flow. A doctor without a certificate is led from the signing
 * panel to the HT CA settings, applies for the certificate and sets a stamp through the COSS SDK
 * screens, then signs a prescription or a review with the PIN or without it. The test instance
 * itself subscribes to EventBus to collect the posted form, sign data and free-PIN results, so
 * each test registers it before the events it waits for. Every SDK step is an activity the app
 * starts: sdkScreen runs the next one in order, and enterPin answers the PIN dialog it shows.
 * Assertions read the stub server's recorded calls and its COSS jobs and HT records.
 */
package com.tormeria.doctor.ca;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.eventbus.SignData;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.ca.activity.SignActivity;
import com.tormeria.doctor.ca.activity.ht.HtCASettingActivity;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.ca.entity.RecipeEntity;
import com.tormeria.doctor.ca.entity.RecipeInfoData;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HT CA: a doctor of an HT hospital signs a prescription on the signature panel through the
 * BJCA co-signing SDK; without a certificate the panel leads to the HT CA settings, where the
 * certificate is applied for with the platform's activation code and the stamp is set.
 */
@RunWith(RobolectricTestRunner.class)
public class HtCaTest {
    /**
     * Base64 text handed to the seal screen as a data URI. The tests expect exactly this text back
     * as the doctor's sign, so the stamp must pass through unchanged.
     */
    private static final String STAMP = "iVBORw0KGgo=";
    /**
     * Filled by onForm with the form posted after a panel signing; the consultation test waits
     * until it is non-empty and reads index 0.
     */
    private final List<ObtainPresEntity> forms = new ArrayList<>();
    /**
     * Filled by onSigned; the wrong-PIN and changed-text cases assert it stays empty, so any
     * SignData posted there fails the test.
     */
    private final List<SignData> signed = new ArrayList<>();
    /**
     * Filled by onNoKey once free-PIN signing has been switched on.
     */
    private final List<Boolean> noKey = new ArrayList<>();

    /**
     * Delivered only while this instance is registered; results arrive in posting order, so index
     * 0 is the first signing.
     */
    @Subscribe
    public void onSigned(SignData data) {
        signed.add(data);
    }

    @Subscribe
    public void onNoKey(Event.NoKeyResult result) {
        noKey.add(result.getBool());
    }

    /** The CA user id is kept in memory for the app's run; each test is a new run. */
    @org.junit.Before
    public void newRun() {
        // Clears the id held by the singleton, so a certificate from an earlier test in the same
        // JVM does not make the panel skip the "no CA" path.
        DataHelper.INSTANCE.setMsspID(null);
    }

    @After
    public void closeScreens() {
        // Guarded because the login test never registers. Unregistering keeps this instance from
        // receiving events posted by a later test.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        CaTestSupport.closeAll();
    }

    @Subscribe
    public void onForm(Event.ToSignEntityResult result) {
        forms.add(result.getResult());
    }

    /** Runs the SDK screen that the app started last. */
    private static SignetCossApiActivity sdkScreen() {
        // Each call consumes one started SDK activity and runs it. Callers must call it once per
        // screen the app starts, in the same order.
        return CaTestSupport.startNext(SignetCossApiActivity.class).get();
    }

    /** Types the PIN into the SDK's PIN dialog and confirms it. */
    private static void enterPin(String pin) {
        // A one-element array lets the lambda keep the dialog it found, so the lines after waitFor
        // act on that same instance.
        AlertDialog[] dialog = new AlertDialog[1];
        // The condition also requires an EditText in the dialog, so the setText below always has a
        // field to write into.
        waitFor(() -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing()
                && edit(dialog[0].getWindow().getDecorView()) != null);
        edit(dialog[0].getWindow().getDecorView()).setText(pin);
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search in child order that returns the first EditText it meets, or null when the
     * tree has none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Shows a CaSignView as the activity's content, binds it and gives it a one-drug recipe. The
     * drug name set here is what the consultation test later finds in the signed COSS job's data.
     */
    private CaSignView panel(Activity form) {
        CaSignView panel = new CaSignView(form);
        form.setContentView(panel);
        panel.bindActivity(form);
        RecipeEntity recipe = new RecipeEntity();
        recipe.setPatientName("王五");
        recipe.setDiagnose("高血压");
        RecipeInfoData drug = new RecipeInfoData();
        drug.setName("硝苯地平缓释片");
        drug.setDays(30);
        List<RecipeInfoData> drugs = new ArrayList<>();
        drugs.add(drug);
        recipe.setRecipeInfo(drugs);
        panel.signEntity(recipe);
        // Runs main-looper work queued within 300 ms, so the panel has finished its posted setup
        // before the caller clicks it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return panel;
    }

    /** From the panel's "no CA" dialog: apply for the certificate and set the stamp in the HT CA settings. */
    private void certificateAndStamp(Activity form) {
        // With no certificate on the phone, this click shows the panel's "no CA" dialog. Its OK
        // button leads to HtCASettingActivity.
        ConsultationSteps.view(form, R.id.vCASign).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mOkBtnView) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mOkBtnView).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        ActivityController<HtCASettingActivity> controller = CaTestSupport.startNext(HtCASettingActivity.class);
        HtCASettingActivity setting = controller.get();
        View apply = setting.findViewById(R.id.vHtApplyCert);
        // The apply button is waited for because it only becomes visible after the settings screen
        // has worked out the certificate state.
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
        sdkScreen();
        // The PIN chosen here must match the one typed at signing; the review test shows that
        // another PIN is refused.
        enterPin("135790");
        TextView state = setting.findViewById(R.id.vHtCaState);
        // The state label changes to the opened text only after the SDK reports the certificate,
        // so this wait also waits for the issue to finish.
        waitFor(() -> "CA 证书已开通".equals(state.getText().toString()));

        // Setting the stamp starts one COSS screen and then the seal screen. transmit hands the
        // seal screen the image as a data URI, and the toast confirms the stamp is stored.
        setting.findViewById(R.id.vHtSetStamp).performClick();
        sdkScreen();
        SignetSealApiActivity seal = CaTestSupport.startNext(SignetSealApiActivity.class).get();
        seal.transmit("signet", "updatepersonalseal", "data:image/png;base64," + STAMP);
        waitFor(() -> "签章已设置".equals(com.soldenia.doctor.AppTestSupport.latestToastText()));
        // The settings screen is run through its lifecycle to the end so it does not stay open
        // under the screens that follow.
        controller.pause().stop().destroy();
    }

    /**
     * The HT doctor's consultation: the check screen's panel (shown before the certificate is
     * there) leads to the HT CA settings, then signs with the PIN and the stamp; the prescription
     * submitted names the HT CA's signed task of its drugs.
     */
    @Test
    public void consultationGetsTheCertificateThenSignsThePrescriptionWithTheStamp() {
        CommonCheckAdviceActivity check = ConsultationSteps.checkScreen("13800000044", "doctor044");
        // Registered before the certificate step, so the form posted by the later signing is
        // caught by onForm.
        EventBus.getDefault().register(this);
        assertEquals(View.VISIBLE, ConsultationSteps.view(check, R.id.sign_ca).getVisibility());
        certificateAndStamp(check);

        // The second click now finds the certificate, so the app starts three SDK screens in a row
        // before the PIN dialog appears.
        ConsultationSteps.view(check, R.id.vCASign).performClick();
        sdkScreen();          // certificate state
        sdkScreen();          // certificate state before asking the PIN
        sdkScreen();          // signature
        enterPin("135790");
        waitFor(() -> !forms.isEmpty());
        assertEquals(STAMP, forms.get(0).getDoctorSign());
        // Submitting returns the intent back to the chat; its props carry the consultation's
        // admission id as the subId.
        ChatProps back = (ChatProps) ConsultationSteps.submit(check).getSerializableExtra(OnlineChattingActivity.PROPS);
        assertEquals("ADM8044", back.getSubId());
        StubServer.Call submitted = lastCall("/cloud/medicalcloud/api/prescription/v1/obtainPres");
        // The uniqueId sent with the prescription is the COSS task id. The stub server keys both
        // the job and the HT record by it, which ties the submission to the signed content.
        String task = submitted.body.get("uniqueId").getAsString();
        JsonObject job = SERVER.coss.jobs.get(task);
        assertEquals("SIGNED", job.get("status").getAsString());
        assertTrue(job.get("data").getAsString().contains("硝苯地平缓释片"));
        assertTrue(SERVER.coss.htRecords.containsKey(task));
    }

    /** The CA set-up at login (CaLoginInitInit2): the certificate left on the phone is cleared when an HT doctor logs in. */
    @Test
    public void loginClearsTheCertificateLeftOnThePhone() {
        Activity host = CaTestSupport.build(Activity.class, null).get();
        CossReqCertResult[] cert = new CossReqCertResult[1];
        // Applies for the certificate directly through the HT implementation with an activation
        // code and PIN; the callback stores the result for the wait below.
        SignImpl.INSTANCE.getHt().cossReqCertWithPin(host, "AC20240001", "112233", r -> cert[0] = r);
        sdkScreen();
        waitFor(() -> cert[0] != null);
        String msspId = cert[0].getMsspID();
        // The id is stored as the current user's CA id, which is the certificate the login set-up
        // is expected to remove.
        DataHelper.INSTANCE.setMsspID(msspId);
        // Proves the certificate is on the phone before login, so the assertion after login shows
        // that logging in removed it.
        assertTrue(SignImpl.INSTANCE.getHt().cossGetUserList(host).getUserMap().containsKey(msspId));

        CaTestSupport.logIn("13800000044", "doctor044");
        assertFalse(SignImpl.INSTANCE.getHt().cossGetUserList(host).getUserMap().containsKey(msspId));
    }

    /**
     * Counts every recorded call to the path. The server log keeps earlier steps' calls, so
     * callers compare counts taken before and after an action.
     */
    private static long calls(String path) {
        return SERVER.calls.stream().filter(c -> c.path.equals(path)).count();
    }

    /** The hint dialog on top with this message, once it shows. */
    private static android.app.Dialog hint(String message) {
        // Matches the message text as well, so an older hint dialog still reported as latest is
        // not returned by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.vHintMessage) != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vHintMessage)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** The pharmacist's review signed in SignActivity (HT signs it as text); the CA states are checked first. */
    private ActivityController<SignActivity> review(Activity host) {
        JsonObject review = new JsonObject();
        review.addProperty("patientId", "p1");
        review.addProperty("patientName", "王五");
        review.addProperty("patientGender", "1");
        JsonArray drugs = new JsonArray();
        JsonObject drug = new JsonObject();
        drug.addProperty("drugName", "硝苯地平缓释片");
        drug.addProperty("duration", 30);
        drugs.add(drug);
        review.add("drugDetailData", drugs);
        SignActivity.Companion.startSelf(host, "审核处方", review, DataHelper.Type.CHECK_SUC, "签名通过审核");
        ActivityController<SignActivity> sign = CaTestSupport.startNext(SignActivity.class);
        sdkScreen();          // may the doctor sign with the CA
        sdkScreen();          // is the certificate on this phone
        return sign;
    }

    /**
     * A wrong PIN ends the signing with nothing saved; once free-PIN signing is on, the review is
     * signed without asking, and the CA refuses a text that is not the one signed.
     */
    @Test
    public void wrongPinRefusedThenFreePinSigningCheckedByTheCa() {
        CaTestSupport.logIn("13800000045", "doctor045");
        EventBus.getDefault().register(this);
        ActivityController<Activity> formController = CaTestSupport.build(Activity.class, null);
        // A plain activity hosts the panel only to reach the "no CA" dialog. It is destroyed once
        // the certificate and stamp are set, and a fresh host is built for the reviews.
        panel(formController.get());
        certificateAndStamp(formController.get());
        formController.pause().stop().destroy();
        Activity host = CaTestSupport.build(Activity.class, null).get();

        // Baseline count, so the assertion below shows that the wrong PIN added no saved record.
        long saved = calls("/cloud/ca/ht/saveHtSignRecord");
        ActivityController<SignActivity> wrong = review(host);
        sdkScreen();
        enterPin("111111");
        // With the wrong PIN, SignActivity finishes on its own; the count and the empty signed
        // list below show that nothing was stored or posted.
        waitFor(wrong.get()::isFinishing);
        wrong.pause().stop().destroy();
        assertEquals(saved, calls("/cloud/ca/ht/saveHtSignRecord"));
        assertTrue(signed.isEmpty());

        // Switching free-PIN signing on with the value shown starts one SDK screen and asks the
        // PIN once; onNoKey then receives true.
        CABusinessDispatch.INSTANCE.setNoKey(7);
        sdkScreen();
        enterPin("135790");
        waitFor(() -> !noKey.isEmpty());
        assertTrue(noKey.get(0));

        // free PIN: no PIN asked; the text is changed before it is confirmed, the CA refuses it
        ActivityController<SignActivity> changed = review(host);
        sdkScreen();
        android.app.Dialog confirm = hint("签名通过审核");
        // The stored review text is altered while the confirm hint is up, so the text sent for
        // checking differs from the one signed. The screen then finishes with no SignData posted.
        DataHelper.INSTANCE.setJsonString(DataHelper.INSTANCE.getJsonString().replace("硝苯地平", "氨氯地平"));
        confirm.findViewById(R.id.vHintRight).performClick();
        waitFor(changed.get()::isFinishing);
        changed.pause().stop().destroy();
        assertTrue(signed.isEmpty());

        // The unaltered review is signed after only the confirm hint, with no PIN dialog, and the
        // posted sign URL is the stamp set earlier.
        review(host);
        sdkScreen();
        hint("签名通过审核").findViewById(R.id.vHintRight).performClick();
        waitFor(() -> !signed.isEmpty());
        assertEquals(STAMP, signed.get(0).signUrl);
        // At least two verify calls: one from the refused changed text and one from this signing.
        assertFalse(calls("/cloud/ca/ht/verifySign") < 2);
    }
}
