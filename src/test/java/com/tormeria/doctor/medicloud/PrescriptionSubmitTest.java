/*
 * Drives the doctor's prescription flow under Robolectric against the stub server (SERVER).
 * logInToTheConsultation logs in, waits for the doctor's details and the IM login, then opens the
 * consultation chat. checkACart fills a cart and opens the check screen, signWithTheCa signs it,
 * and the first test submits it and finds it in the pharmacist's pending tab and the doctor's
 * list. Every screen built goes into started, and closeScreens tears them down after each test
 * together with the EventBus registration. The helpers must run in that order, because each reads
 * state the previous one left in the app's singletons.
 */
package com.tormeria.doctor.medicloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.service.HosNodeFactory;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.soldenia.doctor.ui.splash.SplashActivity;
import com.tormeria.doctor.ca.Event;
import com.tormeria.doctor.ca.activity.by.ByCaSettingActivity;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewActivity;
import com.tormeria.doctor.medicloud.adapter.CommonPrescriptionReviewListAdapter;
import com.tormeria.doctor.medicloud.entity.res.PrescriptionReviewChildListEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.callCount;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking and submitting a cart: in a consultation, the doctor's cart goes to the check
 * screen, is signed with the hospital's CA on its signing panel and submitted; the prescription
 * then waits for review in the doctor's e-prescription list (and the chat opens again) and the pharmacist's pending tab. And
 * what the check screen refuses before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionSubmitTest {
    /**
     * Path of the submission endpoint. Counting calls to it before and after a tap shows whether
     * the check screen sent anything.
     */
    private static final String OBTAIN = "/cloud/medicalcloud/api/prescription/v1/obtainPres";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built through open, in build order; closeScreens walks it to pause, stop
     * and destroy each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Filled by onSigned while this test is registered on EventBus. signWithTheCa treats a
     * non-empty list as already signed and returns its last element.
     */
    private final List<ObtainPresEntity> signed = new ArrayList<>();

    /**
     * Receives the CA signing result posted on the default EventBus and keeps the form it carries;
     * it is called only while signWithTheCa's registration is in place.
     */
    @Subscribe
    public void onSigned(Event.ToSignEntityResult result) {
        signed.add(result.getResult());
    }

    @After
    public void closeScreens() {
        // Only signWithTheCa registers, so the guard skips unregistering in a test that never
        // signed. The default bus is process-wide, so a leftover registration would reach later
        // tests.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        GlobeLoadingHelper.dissmiss();
        com.tormeria.doctor.ca.CaTestSupport.closeAll();
        for (ActivityController<?> c : started) {
            try {
                // A screen the app already finished and destroyed throws here; catching keeps the
                // rest of the list closing.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
    }

    /**
     * Runs the activity through create, start and resume with setup, and records the controller
     * for teardown.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    /**
     * Polls the application's queue of started activities until an intent for cls comes out. Each
     * poll consumes one queued intent, so intents for other classes queued before it are dropped.
     */
    private Intent nextIntent(Class<?> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    /**
     * Measures and lays the view out at exactly 1080 by 6000 pixels, so a RecyclerView binds view
     * holders for its first rows and visibility checks see laid-out children.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in, then opens the consultation chat of ADM5001 (patient 王芳), whose patient the prescription screens read. */
    private void logInToTheConsultation() {
        // commit writes synchronously, so the flag is stored before LoginActivity is created.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = open(LoginActivity.class, null).get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("doctor123");
        // The login answer arrives asynchronously; the wait below holds until the login data is
        // stored in VertifyDataUtil.
        login.findViewById(R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        // The splash screen loads the doctor's details, which the following screens read from
        // VertifyDataUtil.
        open(SplashActivity.class, null);
        waitFor(() -> VertifyDataUtil.getInstance().getDocDetailInfo() != null);
        // Removes sticky events posted so far, so screens registering later don't receive them.
        EventBus.getDefault().removeAllStickyEvents();
        // The consultation module starts (and its IM logs in) as the worktable starts it.
        HosNodeFactory.createImService(VertifyDataUtil.getInstance().getAppCode());
        // The chat is launched only once the IM layer reports the doctor's IM user as logged in.
        waitFor(() -> "doc3001".equals(IMManager.INSTANCE.getUserId()));
        // launch only queues an intent; nextIntent takes it and the chat is built from it.
        OnlineChattingActivity.launch(app, new ChatProps("ADM5001", "ADM5001"));
        OnlineChattingActivity chat = open(OnlineChattingActivity.class, nextIntent(OnlineChattingActivity.class)).get();
        waitFor(() -> chat.getCaseRes() != null);
    }

    /**
     * The order's cart from the category picker's 西药: 硝苯地平缓释片 10 mg once a day for 30 days
     * (1 box) goes into the cart, and 去结算 opens the check screen on it.
     */
    private CommonCheckAdviceActivity checkACart(String order) {
        return com.tormeria.doctor.ca.ConsultationSteps.checkTheCart(open(SelectCategoryDrugActivity.class,
                new Intent(app, SelectCategoryDrugActivity.class).putExtra("ORDER_ID", order)).get());
    }

    /** The hint dialog on top with this message, once it shows. */
    private static Dialog hint(String message) {
        // Polls until the latest dialog is showing, is a hint dialog and carries exactly this
        // message; any other dialog on top keeps it waiting.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || d.findViewById(R.id.vHintMessage) == null) return false;
            return message.equals(((TextView) d.findViewById(R.id.vHintMessage)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of the signing panel that offers the CA settings, or null. */
    private static Dialog certificateOffer() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The OK button view marks the offer dialog; no dialog, a hidden one or any other dialog
        // gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.mOkBtnView) != null ? d : null;
    }

    /**
     * Signs the check screen's prescription with the CA on its signing panel: the first time on
     * this phone the panel offers the CA settings, where the certificate is downloaded.
     */
    private ObtainPresEntity signWithTheCa(CommonCheckAdviceActivity check) {
        // Registers before the tap so onSigned sees the result. EventBus throws on a second
        // registration of the same subscriber, so this helper runs once per test.
        EventBus.getDefault().register(this);
        View root = check.getWindow().getDecorView();
        // The panel asks a moment after binding whether the CA can sign.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> {
            // The window is laid out again on every poll, so the visibility read reflects the
            // panel's latest state.
            layout(root);
            View ca = check.findViewById(R.id.sign_ca);
            return ca != null && ca.getVisibility() == View.VISIBLE;
        });
        // On a phone that already has the certificate this first tap signs, and the branch below
        // is skipped.
        check.findViewById(R.id.vCASign).performClick();
        // Either outcome ends the wait: a signed form, or the dialog offering the CA settings.
        waitFor(() -> !signed.isEmpty() || certificateOffer() != null);
        if (signed.isEmpty()) {
            // Accepting the offer queues the CA settings screen, which is built here from that
            // intent.
            certificateOffer().findViewById(R.id.mOkBtnView).performClick();
            ActivityController<ByCaSettingActivity> settings = open(ByCaSettingActivity.class, nextIntent(ByCaSettingActivity.class));
            ByCaSettingActivity setting = settings.get();
            waitFor(() -> setting.findViewById(R.id.vNoticeCard).hasOnClickListeners());
            // The card is clicked only when it offers the download; if the certificate is already
            // there, the next wait passes at once.
            if (text(setting, R.id.vNoticeCard).equals("点击下载证书")) setting.findViewById(R.id.vNoticeCard).performClick();
            waitFor(() -> text(setting, R.id.vNoticeCard).equals("点击查看证书"));
            // The settings screen is destroyed and a lingering offer dialog dismissed, so neither
            // is mistaken for the result of the second tap.
            settings.pause().stop().destroy();
            if (certificateOffer() != null) certificateOffer().dismiss();
            // Second tap with the certificate in place; this time only a signed form ends the
            // wait.
            check.findViewById(R.id.vCASign).performClick();
            waitFor(() -> !signed.isEmpty());
        }
        // onSigned appends in arrival order, so the last element is the newest signing.
        return signed.get(signed.size() - 1);
    }

    /** The rows of the pharmacist's pending tab (the review screen's first), once they come. */
    private List<PrescriptionReviewChildListEntity> pendingTab() {
        // A fresh review screen on each call, so the rows reflect the server's current state.
        CommonPrescriptionReviewActivity screen = open(CommonPrescriptionReviewActivity.class, null).get();
        List<PrescriptionReviewChildListEntity> out = new ArrayList<>();
        waitFor(() -> {
            // The first page's fragment view stays null until the ViewPager has created that page.
            View page = screen.getAdapter().getItem(0).getView();
            if (page == null) return false;
            RecyclerView rv = page.findViewById(R.id.mRv);
            // Cleared on every poll, so a retry doesn't append to rows from an earlier try.
            out.clear();
            for (Object row : ((CommonPrescriptionReviewListAdapter) rv.getAdapter()).getData()) out.add((PrescriptionReviewChildListEntity) row);
            // An empty pending tab never ends this wait, so callers rely on at least one row being
            // there.
            return !out.isEmpty();
        });
        return out;
    }

    @Test
    public void cartIsCheckedSignedWithTheCaAndSubmittedForReview() {
        logInToTheConsultation();
        // The ids already waiting before submission; afterwards, any row not in this set is the
        // new prescription.
        Set<String> waitingBefore = new HashSet<>();
        for (PrescriptionReviewChildListEntity r : pendingTab()) waitingBefore.add(r.getXid());

        CommonCheckAdviceActivity check = checkACart("ORD5001");
        ObtainPresEntity form = signWithTheCa(check);
        // The CA signed the cart's drug for the consultation's admission.
        assertEquals("ADM5001", form.getAdmissionId());
        assertEquals("硝苯地平缓释片", form.getDrugRegimenInfoDtoList().get(0).getDrugName());
        // The stub server's CA task for the form's uniqueId must carry signStatus 1 after the
        // signing.
        assertEquals(1, SERVER.ca.tasks.get(form.getUniqueId()).get("signStatus").getAsInt());

        // Baseline, so the wait below checks for exactly one new submission.
        int sent = callCount(OBTAIN);
        check.findViewById(R.id.accept).performClick();
        // The submit tap asks for confirmation in a hint dialog; its right button confirms.
        hint("医嘱是否通过审核？").findViewById(R.id.vHintRight).performClick();
        waitFor(() -> callCount(OBTAIN) == sent + 1);
        // The consultation's chat opens again, on the patient's IM account.
        ChatProps back = (ChatProps) nextIntent(OnlineChattingActivity.class).getSerializableExtra(OnlineChattingActivity.PROPS);
        assertEquals("ADM5001", back.getSubId());
        // The check screen finishes itself after a successful submission.
        assertTrue(check.isFinishing());

        // The new prescription waits in the pharmacist's pending tab ...
        List<PrescriptionReviewChildListEntity> added = new ArrayList<>();
        // Each poll reopens the pending tab, because the new row appears only after the
        // asynchronous reload.
        waitFor(() -> {
            added.clear();
            for (PrescriptionReviewChildListEntity r : pendingTab()) if (!waitingBefore.contains(r.getXid())) added.add(r);
            return !added.isEmpty();
        });
        // Exactly one new row: a single submission must not create two waiting prescriptions.
        assertEquals(1, added.size());
        assertEquals("王芳", added.get(0).getPatientName());
        assertTrue(added.get(0).getDrugNameDes().contains("硝苯地平缓释片"));
        // ... and heads the doctor's e-prescription list, waiting for review.
        com.tormeria.doctor.medicloud.activity.EleRecipeActivity list = open(com.tormeria.doctor.medicloud.activity.EleRecipeActivity.class, null).get();
        RecyclerView rows = list.findViewById(R.id.mRv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Laying out the list gives row 0 a view holder, which findViewHolderForAdapterPosition
        // needs to return it.
        layout(rows);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) first.findViewById(R.id.patientInfo)).getText().toString().contains("王芳"));
        assertEquals("待审核", ((TextView) first.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void checkScreenRefusesAnEmptyCartAnUnsignedPrescriptionAndARepeatedTap() {
        logInToTheConsultation();
        // Baseline: none of the three refusals below may reach the submission endpoint, which is
        // checked at the end.
        int sent = callCount(OBTAIN);
        // A cart that is not signed yet: the doctor is asked to sign, and a second tap within
        // 3 s is refused as a repeat.
        CommonCheckAdviceActivity check = checkACart("ORD-" + UUID.randomUUID());
        check.findViewById(R.id.accept).performClick();
        assertEquals("请签名", latestToastText());
        // The second tap comes at once, inside the repeat window, so the repeat guard answers
        // instead of the signing check.
        check.findViewById(R.id.accept).performClick();
        assertEquals("请勿重复点击", latestToastText());
        // Neither refusal closes the screen.
        assertFalse(check.isFinishing());

        // An order with nothing in its cart (of the type just picked): nothing to submit.
        CommonCheckAdviceActivity empty = open(CommonCheckAdviceActivity.class, new Intent(app, CommonCheckAdviceActivity.class)
                .putExtra("orderNumber", "ORD-" + UUID.randomUUID()).putExtra("orderCode", VertifyDataUtil.getInstance().getAppCode())
                .putExtra("DRUG_TYPE", SelectCategoryDrugActivity.currentType)).get();
        // The screen is built straight from an intent with a new order id and the drug type the
        // picker last set, so it loads an empty cart; the 300 ms idle lets its delayed work run
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        empty.findViewById(R.id.accept).performClick();
        assertEquals("请添加药品", latestToastText());
        // The call count is still at its baseline: nothing was submitted.
        assertEquals(sent, callCount(OBTAIN));
    }
}
