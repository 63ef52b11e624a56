/*
 * Runs the speed-buy flow from chat to submission. SpeedBuyChatTest.openChat supplies the chat,
 * and its prescribe menu item starts the medical record. Saving the record starts the check
 * screen, the row's edit opens the dosage screen, and the hand-signing screen feeds the signature
 * back before the submit. Screens are opened through the OpenScreens rule, which also hands over
 * each next started intent. The submission is checked on the stub server's record of the last call
 * to the submission endpoint.
 */
package com.tormeria.doctor.medicloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltavel.module.onlineoutser.MedicalRecordTest;
import com.eltavel.module.onlineoutser.SpeedBuyChatTest;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyMedicalRecordActivity;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;
import com.soldenia.dynamicview.NewTableView;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.ca.activity.CAActivity;
import com.tormeria.doctor.medicloud.speed_buy.SpeedBuyCheckAdviceActivity;
import com.tormeria.doctor.medicloud.speed_buy.SpeedBuyDrugUsageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.callCount;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speed-buy at NCZK (a hospital without CA): from the order's chat, its medical record
 * is written and saved, then on the check screen its drug is dosed, signed by hand and submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedBuySubmitTest {
    /**
     * Path of the submission endpoint: calls are counted before and after the submit, and the last
     * call's body is read.
     */
    private static final String OBTAIN = "/cloud/medicalcloud/api/prescription/v1/obtainPres";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rule holding the screens this test opens; open and next go through it.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aSpeedBuyPrescriptionSignedByHandIsSubmitted() {
        SpeedBuyOnlineChattingActivity chat = SpeedBuyChatTest.openChat();
        // The record's intent extras come from the loaded case, so it must be in place before the
        // menu is clicked.
        waitFor(() -> chat.getCaseRes() != null);

        // The chat's 开处方 writes the order's medical record with its loaded case.
        shadowOf(chat).clickMenuItem(SpeedBuyOnlineChattingActivity.MENU_PRESCRIBE);
        // The menu item starts the record for a result, so the intent is taken from the chat's own
        // shadow rather than the application queue.
        Intent form = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SpeedBuyMedicalRecordActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("SB1001", form.getStringExtra("admId"));
        assertEquals("P1001", form.getStringExtra("patientId"));
        assertEquals("刘洋", form.getStringExtra("patientNameId"));
        assertEquals("男", form.getStringExtra("patientSexId"));
        SpeedBuyMedicalRecordActivity record = screens.open(SpeedBuyMedicalRecordActivity.class, form).get();
        // Fields are reached by name through MedicalRecordTest.field; the wait holds until the
        // form has built them.
        waitFor(() -> MedicalRecordTest.field(record, "mainSuit") != null);
        assertEquals("高血压", ((NewTableView) MedicalRecordTest.field(record, "primaryDiagno")).getMedicalRecordDiagnosisSelect().getText().toString());
        MedicalRecordTest.text(record, "mainSuit").setText("头晕三天");

        // Once saved, the record opens the order's check screen.
        int asked = callCount("/cloud/ca/doctor/getByDoctorIdAndHospitalId");
        record.findViewById(R.id.medicalRecordSave).performClick();
        SpeedBuyCheckAdviceActivity check = screens.open(SpeedBuyCheckAdviceActivity.class, screens.next(SpeedBuyCheckAdviceActivity.class)).get();
        RecyclerView rows = check.findViewById(R.id.worktable_rv);
        // The check screen lists the order's single drug once it has loaded.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        // An undosed drug is refused with a toast before any signing.
        check.findViewById(R.id.accept).performClick();
        assertEquals("请填写用法用量", latestToastText());

        // The drug is dosed: the usage and frequency come from the server's dictionary.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_edit).performClick();
        SpeedBuyDrugUsageActivity dosage = screens.open(SpeedBuyDrugUsageActivity.class, screens.next(SpeedBuyDrugUsageActivity.class)).get();
        // Waiting for the frequency from the dictionary means the dosage screen has loaded.
        waitFor(() -> "每日1次".equals(((TextView) dosage.findViewById(R.id.worktable_time)).getText().toString()));
        // The order's one box of 30 x 10 mg lasts 30 days at 10 mg once a day.
        ((EditText) dosage.findViewById(R.id.worktable_dosage)).setText("10");
        // The cycle text is derived from the typed dose, so this wait passes only once it has been
        // recomputed.
        waitFor(() -> "30 天".equals(((TextView) dosage.findViewById(R.id.worktable_cycle)).getText().toString()));
        dosage.findViewById(R.id.tvYongFaYongLiang).performClick();
        // Saving the usage finishes the dosage screen and returns to the check screen.
        assertTrue(dosage.isFinishing());

        // The hospital has no CA: once the panel has asked, the doctor signs by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The count rising above the baseline shows that the panel has asked; the idle then runs
        // its answer on the main looper before the hand-sign tap.
        waitFor(() -> callCount("/cloud/ca/doctor/getByDoctorIdAndHospitalId") > asked);
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.vSelfSign).performClick();
        Activity hand = screens.open(CAActivity.class, screens.next(CAActivity.class)).get();
        View pad = hand.findViewById(R.id.vSignPad);
        // A down at (10,10) and a move to (60,40) 10 ms later draw a stroke, so the pad has
        // something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        hand.findViewById(R.id.vHandSignSave).performClick();

        int sent = callCount(OBTAIN);
        check.findViewById(R.id.accept).performClick();
        // The submit asks for confirmation; the wait holds until a hint dialog with a right button
        // shows.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.vHintRight) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.vHintRight).performClick();
        waitFor(() -> callCount(OBTAIN) == sent + 1);
        // Accepted without a CA task: the prescription is made and the screen closes.
        waitFor(() -> "处方已开具".equals(latestToastText()));
        assertTrue(check.isFinishing());
        // The last submission's body carries the hand signature as a PNG data URI and the order's
        // admission id.
        StubServer.Call submitted = lastCall(OBTAIN);
        assertTrue(submitted.body.get("doctorSign").getAsString().startsWith("data:image/png;base64,"));
        assertEquals("SB1001", submitted.body.get("admissionId").getAsString());
    }
}
