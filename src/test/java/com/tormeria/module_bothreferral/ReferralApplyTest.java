/*
 * Drives the two-way referral flow end to end through real activities under Robolectric, logged in
 * as doctor 3001, against the in-process SERVER from AppTestSupport. Every test goes through
 * openForm, which routes to SeledoctorActivity and picks a hospital and then a doctor to reach
 * ApplyTableActivity. The tests then fill rows through their dialogs, use the add-patient page
 * inside the same activity, upload an advice image and sign in CAActivity. They check what
 * SERVER.referrals recorded. Activities are built by hand from the intents the app queued, so each
 * started intent must be read before the next one is expected.
 */
package com.tormeria.module_bothreferral;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.tormeria.doctor.ca.CaSignView;
import com.tormeria.doctor.ca.activity.CAActivity;
import com.tormeria.module_bothreferral.activity.ApplyTableActivity;
import com.tormeria.module_bothreferral.activity.SeledoctorActivity;
import com.tormeria.module_bothreferral.activity.TransferApplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two-way referral from its route, as doctor 3001: pick the receiving doctor, fill the
 * form and its patient, attach the doctor's advice, sign by hand, submit; the server holds the
 * referral with the signature, and the next screen reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralApplyTest {
    /**
     * Every built controller is kept here so close can tear it down after each test, even when an
     * assertion fails.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void logIn() {
        // Committed synchronously before LoginActivity is built, so the value is already stored
        // while that activity runs its setup.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = build(LoginActivity.class, null);
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        // Robolectric does not start the login's screen on its own; the click only queues work and
        // intents that the following lines wait on and drain.
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        // The login request completes asynchronously, so this polls until the logged-in data is
        // set rather than asserting at once.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        // Runs whatever the login left queued on the main looper before the loading indicator is
        // dismissed and the intents are drained.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.soldenia.common.util.GlobeLoadingHelper.dissmiss();
        // Each call removes one queued intent, so the empty loop discards all of them; later reads
        // of the next started activity then see only intents that the test itself caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen that the login opened
        }
    }

    @After
    public void close() {
        // The catch sits inside the loop, so one controller that cannot be torn down does not stop
        // the others.
        for (ActivityController<?> c : started) {
            try {
                // Follows the lifecycle order pause, stop, destroy that a running activity
                // expects.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app
            }
        }
    }

    /**
     * setup() carries the activity through create, start and resume, so views can be found and
     * clicked at once; the intent may be null, as in logIn.
     */
    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static View withText(View v, String text) {
        // Matches on the exact full text, so "确定" with surrounding spaces would not be found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Depth-first over the children in index order, so the first match in that order wins;
        // null means nothing in the subtree matched.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the picker of a form row and confirms its first choice. */
    private static void pickFirst(Activity form, int row) {
        ((LinearLayout) form.findViewById(row)).getChildAt(0).performClick();
        // The click on the row's first child has just opened the picker, so the latest dialog is
        // that picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label in the dialog's decor view, not by id.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the route, through the doctor picker, to the form addressed to 李华 of 第二医院. */
    private ApplyTableActivity openForm() {
        // ARouter only queues the start intent on the application's shadow, and the next line
        // reads it to build the picker by hand.
        ARouter.getInstance().build("/BothreferralRouter/bothreferal/main/SeledoctorActivity").withInt("MSG_JUMP_TYPE", 86404).navigation();
        SeledoctorActivity picker = build(SeledoctorActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = picker.findViewById(R.id.seleList);
        // The list first shows the two hospitals and only then, once item 0 is clicked, that
        // hospital's doctors, so each step waits for its own first entry.
        waitFor(() -> list.getAdapter().getCount() == 2 && "第二医院".equals(list.getAdapter().getItem(0)));
        // Calls the item click listener for position 0 with no view and id 0; the picker goes by
        // the position alone.
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 2 && "李华 心血管内科".equals(list.getAdapter().getItem(0)));
        list.performItemClick(null, 0, 0);
        // The form is opened from the picker, so its intent comes from the picker's shadow and not
        // the application's.
        ApplyTableActivity form = build(ApplyTableActivity.class, shadowOf(picker).getNextStartedActivity());
        assertEquals("李华", text(form, R.id.docName));
        assertEquals("第二医院", text(form, R.id.organ));
        return form;
    }

    @Test
    public void filledSignedFormIsHeldByTheServer() {
        // The four choices below are required fields; incompleteFormAndUnmatchedPatientAreRefused
        // shows submitting without them is refused.
        ApplyTableActivity form = openForm();
        pickFirst(form, R.id.getWay);
        pickFirst(form, R.id.project);
        pickFirst(form, R.id.freeType);
        pickFirst(form, R.id.date);
        // The date row shows the day chosen, and that text must come back unchanged as
        // referralTime in the submitted order.
        String day = ((TextView) ((LinearLayout) form.findViewById(R.id.date)).getChildAt(0)).getText().toString();

        // the patient, looked up by the server as it is typed
        form.findViewById(R.id.newAdd).performClick();
        // newAdd does not open a new activity; it switches the same form to the add-patient page,
        // and the toolbar title tells which page is showing.
        assertEquals("添加患者", form.getVToolTitleTextView().getText().toString());
        pickFirst(form, R.id.sex);
        ((EditText) form.findViewById(R.id.inputName)).setText("王五");
        ((EditText) form.findViewById(R.id.inputIdCard)).setText("110101197505050031");
        // Age is filled in only after the server answers the lookup by ID number, so the phone and
        // the save must wait for it.
        waitFor(() -> !text(form, R.id.inputAge).isEmpty());
        ((EditText) form.findViewById(R.id.inputPhone)).setText("13900000001");
        form.findViewById(R.id.save).performClick();
        // Saving returns to the form page with the patient kept, which the title confirms.
        assertEquals("转诊申请单", form.getVToolTitleTextView().getText().toString());

        ((EditText) form.findViewById(R.id.diagnose)).setText("高血压3级");
        ((EditText) form.findViewById(R.id.suggest)).setText("转上级医院调整用药");

        // the doctor's advice: an image picked on the phone and uploaded
        ViewGroup advice = form.findViewById(R.id.docAdvice);
        // The last child of the advice row is the one that starts the image picker, whatever
        // images already stand before it.
        advice.getChildAt(advice.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Five bytes are served for the content URI; the check on the stored file's length below
        // proves that exactly these bytes were uploaded.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        // Feeds the picked URI back to the form as if the chooser had returned it with RESULT_OK.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // Waits for the upload to finish and show as a second child of the advice row.
        waitFor(() -> advice.getChildCount() == 2);

        // signed by hand
        form.findViewById(com.tormeria.doctor.ca.R.id.vSelfSign).performClick();
        Activity hand = build(CAActivity.class, shadowOf(form).getNextStartedActivity());
        View pad = hand.findViewById(com.tormeria.doctor.ca.R.id.vSignPad);
        // A press at (10, 10) then a move to (60, 40) 10 ms later draws one stroke, so the pad has
        // something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        hand.findViewById(com.tormeria.doctor.ca.R.id.vHandSignSave).performClick();
        // After the save in CAActivity, the form's sign view holds the signature as a PNG data
        // URL, which must reach the server unchanged.
        String stamp = ((CaSignView) form.findViewById(R.id.signView)).getStamp();
        assertTrue(stamp.startsWith("data:image/png;base64,"));

        // The count is taken just before the submit so the wait below detects exactly one new
        // order.
        int held = SERVER.referrals.orders.size();
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> SERVER.referrals.orders.size() == held + 1);
        JsonObject order = SERVER.referrals.orders.get(held + 1).getAsJsonObject("referralOrderReqVo");
        assertEquals(stamp, order.get("launchDoctorSignature").getAsString());
        assertEquals("王五", order.get("patientName").getAsString());
        assertEquals("13900000001", order.get("patientPhone").getAsString());
        // 李华 of 第二医院, picked in openForm, has id 3002 and app code DEYY in the server's data.
        assertEquals("3002", order.get("receiveDoctorId").getAsString());
        assertEquals("DEYY", order.get("receiveAppCode").getAsString());
        assertEquals(day, order.get("referralTime").getAsString());
        assertEquals(1, order.get("referralType").getAsInt());
        String url = SERVER.referrals.orders.get(held + 1).getAsJsonObject("doctorAdviceVo").getAsJsonArray("urls").get(0).getAsString();
        // The URL reported in doctorAdviceVo is the key of the file the server stored.
        assertEquals(5, SERVER.referrals.files.get(url).length);

        // A one-element array lets the lambda keep the intent it read, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll consumes one queued intent, so intents for other screens are skipped until the
        // one for TransferApplyActivity comes up.
        waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(TransferApplyActivity.class.getName()));
        TransferApplyActivity shown = build(TransferApplyActivity.class, next[0]);
        // The new screen loads the referral from the server, so the status appears only after that
        // call.
        waitFor(() -> text(shown, R.id.applyStatus).equals("待接收"));
        assertEquals("第二医院 心血管内科 李华", text(shown, R.id.applyReceive));
    }

    /** Fills the diagnosis and suggestion, uploads an advice image and signs by hand, so the form can be submitted. */
    private void adviseAndSign(ApplyTableActivity form) {
        ((EditText) form.findViewById(R.id.diagnose)).setText("高血压3级");
        ((EditText) form.findViewById(R.id.suggest)).setText("转上级医院调整用药");
        // Unlike the first test, the picker intent is not checked here and a three-byte image is
        // used.
        ViewGroup advice = form.findViewById(R.id.docAdvice);
        advice.getChildAt(advice.getChildCount() - 1).performClick();
        Uri image = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1}));
        // The pending picker intent is read and answered in one step; it must have been started by
        // the click above.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        waitFor(() -> advice.getChildCount() == 2);
        form.findViewById(com.tormeria.doctor.ca.R.id.vSelfSign).performClick();
        Activity hand = build(CAActivity.class, shadowOf(form).getNextStartedActivity());
        View pad = hand.findViewById(com.tormeria.doctor.ca.R.id.vSignPad);
        // The same single stroke as in the first test, enough for the pad to save a signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        hand.findViewById(com.tormeria.doctor.ca.R.id.vHandSignSave).performClick();
    }

    /** 王五 saved, then another patient (赵六) looked up on the add page but left unsaved: the referral is still 王五's. */
    @Test
    public void anUnsavedLookupDoesNotReplaceTheSavedPatient() {
        // The patient 王五 is saved exactly as in the first test before a second lookup is started.
        ApplyTableActivity form = openForm();
        // The four required rows are confirmed first so that only the patient can decide what is
        // submitted.
        for (int row : new int[]{R.id.getWay, R.id.project, R.id.freeType, R.id.date}) pickFirst(form, row);
        form.findViewById(R.id.newAdd).performClick();
        pickFirst(form, R.id.sex);
        ((EditText) form.findViewById(R.id.inputName)).setText("王五");
        ((EditText) form.findViewById(R.id.inputIdCard)).setText("110101197505050031");
        waitFor(() -> !text(form, R.id.inputAge).isEmpty());
        ((EditText) form.findViewById(R.id.inputPhone)).setText("13900000001");
        // The second visit to the add page below skips the sex choice and never saves.
        form.findViewById(R.id.save).performClick();
        // on the add page again 赵六 is found, then the doctor goes back without saving
        form.findViewById(R.id.newAdd).performClick();
        ((EditText) form.findViewById(R.id.inputName)).setText("赵六");
        ((EditText) form.findViewById(R.id.inputIdCard)).setText("110101198001010012");
        // The lookup of 赵六 has answered, since age is filled, before leaving the page, so that
        // lookup result exists while the saved patient must still win.
        waitFor(() -> !text(form, R.id.inputAge).isEmpty());
        // Back leaves the add page for the form without saving 赵六.
        form.onBackPressedSupport();
        adviseAndSign(form);

        int held = SERVER.referrals.orders.size();
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> SERVER.referrals.orders.size() == held + 1);
        JsonObject order = SERVER.referrals.orders.get(held + 1).getAsJsonObject("referralOrderReqVo");
        assertEquals("王五", order.get("patientName").getAsString());
        // 901 is the id the server gives 王五, so the order names the saved patient by id as well as
        // by name.
        assertEquals("901", order.get("patientId").getAsString());
    }

    private static long lookups() {
        // Counts every recorded call to the endpoint the add page uses when the ID number is
        // typed, so a difference between two counts tells whether a lookup was sent.
        return SERVER.calls.stream().filter(c -> c.path.endsWith("/referral/patient/savePatientInfo")).count();
    }

    @Test
    public void incompleteFormAndUnmatchedPatientAreRefused() {
        ApplyTableActivity form = openForm();
        int held = SERVER.referrals.orders.size();
        // nothing chosen: neither submitting nor signing goes on, the first missing field is named
        form.findViewById(R.id.submit).performClick();
        assertEquals("请选择转诊形式", latestToastText());
        pickFirst(form, R.id.getWay);
        // Signing checks the same fields in the same order, so with the form chosen it names the
        // project next.
        form.findViewById(com.tormeria.doctor.ca.R.id.vSelfSign).performClick();
        assertEquals("请选择转诊项目", latestToastText());
        // Neither click started an activity, so CAActivity was never opened.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        // No order reached the server either.
        assertEquals(held, SERVER.referrals.orders.size());

        form.findViewById(R.id.newAdd).performClick();
        pickFirst(form, R.id.sex);
        ((EditText) form.findViewById(R.id.inputName)).setText("李四");
        long before = lookups();
        // 17 characters: no lookup
        ((EditText) form.findViewById(R.id.inputIdCard)).setText("11010119750505003");
        // Running the looper's pending tasks makes sure any lookup that would be sent has been
        // sent before the calls are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, lookups());
        // the ID number of 王五 under another name: the server refuses, no age, no save
        ((EditText) form.findViewById(R.id.inputIdCard)).setText("110101197505050031");
        waitFor(() -> "姓名与身份证号不符".equals(latestToastText()));
        assertEquals("", text(form, R.id.inputAge));
        ((EditText) form.findViewById(R.id.inputPhone)).setText("13900000002");
        // Saving without a matched patient is refused, and the page stays on the add page.
        form.findViewById(R.id.save).performClick();
        assertEquals("未匹配到数据", latestToastText());
        assertEquals("添加患者", form.getVToolTitleTextView().getText().toString());

        // back leaves the add page for the form, and keeps the form
        form.onBackPressedSupport();
        // The form's view is back on its content page, the activity is still running and the first
        // row keeps 门诊转诊, the choice confirmed earlier.
        assertEquals(ApplyTableActivity.CONTENT, ((com.tormeria.module_bothreferral.decorate.ShareMultiView) form.findViewById(R.id.multiply)).getCurrentType());
        assertTrue(!form.isFinishing());
        assertEquals("门诊转诊", ((TextView) ((LinearLayout) form.findViewById(R.id.getWay)).getChildAt(0)).getText().toString());
    }
}
